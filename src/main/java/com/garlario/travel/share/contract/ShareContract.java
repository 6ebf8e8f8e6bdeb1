/*
 * Declares the MVP contracts for the share screen on top of BaseContract. Only the presenter adds
 * methods: one saves a bitmap to the photo gallery, and one sets up the QR code, the hints and the
 * share mode.
 */
package com.garlario.travel.share.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlario.travel.base.contract.BaseContract;

public  interface ShareContract {
    interface ShareViewInter extends BaseContract.BaseViewInter{

    }

    interface SharePresenterInter extends BaseContract.BasePresenterInter<ShareViewInter>{

        void saveImageToPhotos(Context context, Bitmap myBitmap);

        void initData(ImageView shareIv, TextView tvHint, TextView tvHintHongbao, boolean shareApp, String userCode, String userName);
    }
    interface ShareInteractorInter{

    }
}
