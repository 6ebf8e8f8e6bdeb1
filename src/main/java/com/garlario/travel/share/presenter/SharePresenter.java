/*
 * Runs the share screen. initData turns either the company app link or a personal invite link into
 * a QR code, with the variant's launcher icon as its logo. onClick sends the same link to WeChat
 * Moments, a WeChat chat, QQ or the clipboard. ConfigTag.mAppType picks the titles, texts and icon
 * in both places, and types 2 and 4 share the same resources. Any other value leaves the logo null
 * and makes the three share buttons do nothing. A long press on the QR code asks for confirmation,
 * then saveImageToPhotos writes the bitmap to external storage, the gallery and the media scanner.
 */
package com.garlario.travel.share.presenter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.common.share.UShareUtils;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.common.view.ButtonsDialog;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.share.ShareTag;
import com.garlario.travel.share.common.QRCodeUtil;
import com.garlario.travel.share.contract.ShareContract;
import com.garlario.travel.vue.ConfigTag;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds the share QR code and the link buttons. initData must run before onClick, because shareApp,
 * user_code and user_name are set only there.
 */
public class SharePresenter extends BasePresenter<ShareContract.ShareViewInter> implements ShareContract.SharePresenterInter {

    /**
     * Taken from getMvpView in init, so init has to run before any other method here, since every
     * toast, dialog and context goes through it.
     */
    private ShareContract.ShareViewInter viewInter;
    /**
     * Set only by initData and false until then, so a click before initData takes the invite
     * branch with null user_code and user_name.
     */
    private boolean shareApp;
    private String user_code;
    private String user_name;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        viewInter=getMvpView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The share helper and the login model are fetched again on each click, even for branches
        // that never use company_id.
        UShareUtils um=UShareUtils.getInstance(viewInter.getInstance());
        LoginModel loginModel= (LoginModel) SPUtils.getModel(viewInter.getInstance());
        String company_id=loginModel.getCompany_id();
        // Only the three share buttons and the copy button are handled; any other id does nothing
        // beyond super.onClick.
        switch (v.getId()){
            case R.id.py_share:
                // Moments needs a WeChat client; without one the user sees only the not-installed
                // toast and nothing is shared.
                if(UShareUtils.isWeixinAvilible(viewInter.getInstance())){
                    // shareApp true shares the app link share_url + company_id; false shares the
                    // invite link invite_url + user_code + "&customer_tuijianperson=" + user_name.
                    if(shareApp){
                        /*分享APP*/
                        if (ConfigTag.mAppType == 1) {
                            // For example, with mAppType 1 and company_id "88", Moments gets
                            // share_url + "88" with publicTitle, text and ic_lanuch_gw. Types 2
                            // and 4 use tgTitle and ic_launcher, type 3 uses clexTitle and
                            // ic_e_launcher, and any other value shares nothing.
                            um.shareWeb(URLConfig.share_url+company_id,ShareTag.publicTitle,ShareTag.text,R.drawable.ic_lanuch_gw, SHARE_MEDIA.WEIXIN_CIRCLE);
                        }else if (ConfigTag.mAppType == 2||ConfigTag.mAppType == 4){
                            um.shareWeb(URLConfig.share_url+company_id,ShareTag.tgTitle,ShareTag.text,R.drawable.ic_launcher, SHARE_MEDIA.WEIXIN_CIRCLE);
                        }else if (ConfigTag.mAppType == 3){
                            um.shareWeb(URLConfig.share_url+company_id,ShareTag.clexTitle,ShareTag.text,R.drawable.ic_e_launcher, SHARE_MEDIA.WEIXIN_CIRCLE);
                        }
                    }else{
                        // The invite link in this log and in the shares below appends user_name as
                        // is, while the copy button and the QR code pass it through Uri.encode.
                        Log.e("tagshare","pyshare:"+URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name);
                        /*邀请用户*/
                        if (ConfigTag.mAppType == 1) {
                            um.shareWeb(URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name,ShareTag.invite_public_title,ShareTag.invite_public_text,R.drawable.ic_lanuch_gw, SHARE_MEDIA.WEIXIN_CIRCLE);
                        }else if (ConfigTag.mAppType == 2||ConfigTag.mAppType == 4){
                            um.shareWeb(URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name,
                                    ShareTag.invite_tg_title,ShareTag.invite_tg_text,R.drawable.ic_launcher,
                                    SHARE_MEDIA.WEIXIN_CIRCLE);
                        }else if (ConfigTag.mAppType == 3){
                            um.shareWeb(URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name,
                                    ShareTag.invite_clex_title,ShareTag.invite_clex_text,R.drawable.ic_e_launcher,
                                    SHARE_MEDIA.WEIXIN_CIRCLE);
                        }

                    }

                }else {
                    viewInter.showToast(ShareTag.not_app);
                }
                break;
            // Same branching as the Moments case, but the target is a WeChat chat.
            case R.id.wx_share:
                if(UShareUtils.isWeixinAvilible(viewInter.getInstance())){
                    if(shareApp){
                        /*分享APP*/
                        if (ConfigTag.mAppType == 1) {
                            um.shareWeb(URLConfig.share_url+company_id,ShareTag.publicTitle,ShareTag.text,R.drawable.ic_lanuch_gw, SHARE_MEDIA.WEIXIN);
                        }else if (ConfigTag.mAppType == 2||ConfigTag.mAppType == 4){
                            um.shareWeb(URLConfig.share_url+company_id,ShareTag.tgTitle,ShareTag.text,R.drawable.ic_launcher, SHARE_MEDIA.WEIXIN);
                        }else if (ConfigTag.mAppType == 3){
                            um.shareWeb(URLConfig.share_url+company_id,ShareTag.clexTitle,ShareTag.text,R.drawable.ic_e_launcher, SHARE_MEDIA.WEIXIN);
                        }
                    }else{
                        Log.e("tagshare","wxshare:"+URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name);
                        /*邀请用户*/
                        if (ConfigTag.mAppType == 1) {
                            um.shareWeb(URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name,ShareTag.invite_public_title,ShareTag.invite_public_text,R.drawable.ic_lanuch_gw, SHARE_MEDIA.WEIXIN);
                        }else if (ConfigTag.mAppType == 2||ConfigTag.mAppType == 4){
                            um.shareWeb(URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name,
                                    ShareTag.invite_tg_title,ShareTag.invite_tg_text,R.drawable.ic_launcher,
                                    SHARE_MEDIA.WEIXIN);
                        }else if (ConfigTag.mAppType == 3){
                            um.shareWeb(URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name,
                                    ShareTag.invite_clex_title,ShareTag.invite_clex_text,R.drawable.ic_e_launcher,
                                    SHARE_MEDIA.WEIXIN);
                        }
                    }

                }else {
                    viewInter.showToast(ShareTag.not_app);
                }
                break;
            // QQ checks for a QQ client instead of WeChat, then follows the same app-or-invite and
            // mAppType choices.
            case R.id.qq_share:
                if(UShareUtils.isQQClientAvailable(viewInter.getInstance())){

                    if(shareApp){
                        /*分享APP*/
                        if (ConfigTag.mAppType == 1) {
                            um.shareWeb(URLConfig.share_url+company_id,ShareTag.publicTitle,ShareTag.text,R.drawable.ic_lanuch_gw, SHARE_MEDIA.QQ);
                        }else if (ConfigTag.mAppType == 2||ConfigTag.mAppType == 4){
                            um.shareWeb(URLConfig.share_url+company_id,ShareTag.tgTitle,ShareTag.text,R.drawable.ic_launcher, SHARE_MEDIA.QQ);
                        }else if (ConfigTag.mAppType == 3){
                            um.shareWeb(URLConfig.share_url+company_id,ShareTag.clexTitle,ShareTag.text,R.drawable.ic_e_launcher, SHARE_MEDIA.QQ);
                        }
                    }else{
                        Log.e("tagshare","qqshare:"+URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name);
                        /*邀请用户*/
                        if (ConfigTag.mAppType == 1) {
                            um.shareWeb(URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name,ShareTag.invite_public_title,ShareTag.invite_public_text,R.drawable.ic_lanuch_gw, SHARE_MEDIA.QQ);
                        }else if (ConfigTag.mAppType == 2||ConfigTag.mAppType == 4){
                            um.shareWeb(URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name,
                                    ShareTag.invite_tg_title,ShareTag.invite_tg_text,R.drawable.ic_launcher,
                                    SHARE_MEDIA.QQ);
                        }else if (ConfigTag.mAppType == 3){
                            um.shareWeb(URLConfig.invite_url+user_code+"&customer_tuijianperson="+user_name,
                                    ShareTag.invite_clex_title,ShareTag.invite_clex_text,R.drawable.ic_e_launcher,
                                    SHARE_MEDIA.QQ);
                        }
                    }

                }else {viewInter.showToast(ShareTag.not_app);
                }
                break;
            case R.id.share_copy:
                // The copy button needs no installed client and ignores mAppType, so it works for
                // every variant.
                ClipboardManager cm = (ClipboardManager) viewInter.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                if(shareApp){
                    // In invite mode the copied text encodes user_name, so a name containing a
                    // space ends in %20, which matches the QR code content.
                    cm.setText(URLConfig.share_url+company_id);
                }else{cm.setText(URLConfig.invite_url+user_code+"&customer_tuijianperson="+Uri.encode(user_name));}
                viewInter.showToast(ShareTag.copy_url);
                break;

        }
    }

    /**
     * Writes the bitmap as a JPEG to external storage, registers it in the gallery and asks the
     * media scanner to index it. Each handled outcome ends in one toast, and a failure returns
     * early.
     */
    @Override
    public void saveImageToPhotos(Context context, Bitmap bmp) {
            // Naming the file by the millisecond timestamp keeps two saves from overwriting each
            // other unless they fall in the same millisecond.
            String fileName= System.currentTimeMillis()+".jpg";
            // 首先保存图片
            File appDir = new File(Environment.getExternalStorageDirectory(), fileName);
            // appDir uses the same name as the file, so the JPEG ends up at <external
            // root>/<millis>.jpg/<millis>.jpg inside the folder that mkdir makes.
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            File shareDir=new File(appDir,fileName);
            FileOutputStream fos = null;
            // If writing fails, the trace is printed and the user is told, without a gallery insert.
            try {
                fos = new FileOutputStream(shareDir);
                // Quality 100 keeps the most detail JPEG allows. Only an exception from the stream
                // counts as a failure here.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                // The stream is closed before insertImage reads the file, so the gallery copy sees
                // the full data.
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                viewInter.showToast("保存失败");
                return;
            }
            // 其次把文件插入到系统图库
            try {
                // Only a FileNotFoundException from the insert ends the method early, before the
                // scan broadcast, with a failure toast.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        shareDir.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                viewInter.showToast("保存失败");
                return;
            }
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // A file URI names the saved JPEG for the scanner broadcast, and the success toast
            // shows after that.
            intent.setData(Uri.fromFile(shareDir));
            context.sendBroadcast(intent);
            viewInter.showToast("保存成功");

    }

    @Override
    public void initData(ImageView shareIv, TextView tvHint, TextView tvHintHongbao, boolean shareApp, String userCode, String userName) {
        // onClick later reads these three fields, so changing the mode or the user means calling
        // initData again.
        this.shareApp=shareApp;
        user_code=userCode;
        user_name=userName;
        LoginModel loginModel= (LoginModel) SPUtils.getModel(viewInter.getInstance());
        String company_id=loginModel.getCompany_id();
        // logo stays null for any mAppType other than 1 to 4, and that null is passed on to
        // QRCodeUtil.
        Bitmap logo=null;
        if (ConfigTag.mAppType == 1) {
            logo= BitmapFactory.decodeResource(viewInter.getInstance().getResources(),R.drawable.ic_lanuch_gw);
        }else if (ConfigTag.mAppType == 2||ConfigTag.mAppType == 4){
            logo= BitmapFactory.decodeResource(viewInter.getInstance().getResources(),R.drawable.ic_launcher);
        }else if (ConfigTag.mAppType == 3){
            logo= BitmapFactory.decodeResource(viewInter.getInstance().getResources(),R.drawable.ic_e_launcher);
        }
        // Declared final so the long-click listener below can capture the bitmap it saves.
        final Bitmap qrBitmap;
        if(shareApp){
            qrBitmap= QRCodeUtil.createQRCodeBitmap( URLConfig.share_url+company_id,222,logo,0.2f);
            tvHint.setText(ShareTag.share_hint);
            // Only app-share mode shows tvHintHongbao; the invite branch leaves its visibility
            // untouched.
            tvHintHongbao.setVisibility(View.VISIBLE);
        }else {
            // For example, user_code "U1" and user_name "a b" encode to invite_url +
            // "U1&customer_tuijianperson=a%20b".
            qrBitmap= QRCodeUtil.createQRCodeBitmap( URLConfig.invite_url+user_code+"&customer_tuijianperson="+Uri.encode(user_name),222,logo,0.2f);
            tvHint.setText(ShareTag.invite_hint);
        }
        shareIv.setImageBitmap(qrBitmap);
        shareIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press opens a two-button confirmation instead of saving right away.
                viewInter.showTwoButtonDialog("是否保存二维码",true, new ButtonsDialog.SubmitListener() {
                    @Override
                    public void onSubmit(String text) {
                        // The dialog closes for either button before the choice is checked.
                        viewInter.dismissButtonDialog();
                          // Only the "enter" result saves; any other text just closes the dialog.
                          if("enter".equals(text)){
                              saveImageToPhotos(viewInter.getInstance(),qrBitmap);
                          }
                    }
                });
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }
}
