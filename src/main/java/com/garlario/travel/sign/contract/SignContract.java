package com.garlario.travel.sign.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.garlario.travel.base.contract.BaseContract;

public interface SignContract {
    interface SignViewInter extends BaseContract.BaseViewInter {
        void resumeCanvas();
        void signSuccess();
        void finshed();
    }

    interface SignPresenterInter extends BaseContract.BasePresenterInter<SignContract.SignViewInter> {
        /**
         * The presenter submits only if baseBitmap exists, is not recycled and gesturesState is
         * true. The flag is false after a clear until the canvas is touched again.
         */
        void onClick(View view , Bitmap baseBitmap ,  ImageView iv_canvas, String userid ,String travelid ,boolean gesturesState);

        /**
         * 通过一个ImageView
         * 转换成bitmap 转换成byte[]码并提交
         * @param iv  ImageView
         */
         void saveBitmap(ImageView iv ,String userid ,String travelid);
    }

    /**
     * signaturePng is the PNG-encoded signature image. The implementation sends it Base64-encoded.
     */
    interface SignInteractorInter{

        /**
         * 确认行程（签字）
         * @param mContext     网络请求上下文
         * @param signaturePng 签字图片
         * @param userid       用户ID
         * @param travelid     行程ID
         * @param signListener 签字监听
         */

        void confirmTravelRecord(Context mContext, byte[] signaturePng, String userid, String travelid,
                                 BusinessContract.SignListener signListener);


    }
}
