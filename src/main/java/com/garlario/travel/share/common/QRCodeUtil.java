/*
 * Renders text into a square QR bitmap with ZXing, optionally with a logo scaled and centred on
 * top. createQRCodeBitmap encodes to a BitMatrix, copies it into black and white pixels, and then
 * hands the bitmap to addLogo, which draws into it in place.
 */
package com.garlario.travel.share.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片（ZXing），可在中间绘制logo
 */
public class QRCodeUtil {

    /**
     * @param content     二维码内容
     * @param size        图片宽高（像素）
     * @param logo        中间的logo，null 时不绘制
     * @param logoPercent logo 宽度占二维码宽度的比例，取值 0~1
     * @return 二维码图片，内容为空或编码失败时为 null
     */
    public static Bitmap createQRCodeBitmap(String content, int size, Bitmap logo, float logoPercent) {
        // An empty content or a non-positive size returns null before any encoding is tried.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // 高容错，中间被logo遮住的部分仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module keeps the code large within the requested size.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix bitMatrix;
        try {
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The row-major array index is y * size + x; a set module becomes black and a clear one
        // white.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        // The logo is drawn only when the ratio is strictly between 0 and 1.
        if (logo != null && logoPercent > 0 && logoPercent < 1) {
            addLogo(bitmap, logo, logoPercent);
        }
        return bitmap;
    }

    // 在二维码中间绘制logo，logo按比例缩放
    private static void addLogo(Bitmap qrBitmap, Bitmap logo, float logoPercent) {
        int qrSize = qrBitmap.getWidth();
        int logoWidth = (int) (qrSize * logoPercent);
        // The height keeps the logo's aspect ratio. For a 400-pixel code at 0.2 with a 200x100
        // logo, width 80 and height 40 give a Rect from (160,180) to (240,220). A zero-width logo
        // falls back to a square.
        int logoHeight = logo.getWidth() > 0 ? logoWidth * logo.getHeight() / logo.getWidth() : logoWidth;
        int left = (qrSize - logoWidth) / 2;
        int top = (qrBitmap.getHeight() - logoHeight) / 2;
        Canvas canvas = new Canvas(qrBitmap);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
    }
}
