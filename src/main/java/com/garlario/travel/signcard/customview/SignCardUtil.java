/*
 * Helpers for the attendance screens: JPEG-then-Base64 encoding of a photo, a formatted today
 * string, and conversion between clock-in times and Date.
 */
package com.garlario.travel.signcard.customview;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 考勤工具：图片转Base64、日期与字符串互转
 */
public class SignCardUtil {

    /**
     * 图片压缩为JPEG后转Base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100. Base64.DEFAULT wraps the output into lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 今天的日期和星期，如 2024年05月06日 星期一
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA).format(new Date());
    }

    /**
     * 打卡时间只显示时分；没有时间时为空字符串
     */
    public static String DateToStr(Date date) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class. A time of
        // 08:30:15 prints as "08:30".
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 服务器的打卡时间 yyyy-MM-dd HH:mm:ss；无法解析时返回null
     */
    public static Date StrToDate(String str) {
        if (str == null) {
            return null;
        }
        try {
            // DateFormat.parse(String) reads from the start of the string, so unparsable input
            // returns null through the catch below.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }
}
