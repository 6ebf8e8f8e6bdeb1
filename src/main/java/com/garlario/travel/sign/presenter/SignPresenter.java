/*
 * Drives the signature screen. init must run before onClick or saveBitmap, because it caches the
 * view and creates the interactor those methods use. onClick branches on the button id: back asks
 * for confirmation, clear resets the canvas, and ok checks that a signature exists before
 * saveBitmap PNG-encodes and submits it behind a progress dialog. The two network callbacks
 * dismiss that dialog and show a result dialog. Confirming the success dialog reaches onSubmit,
 * which finishes the screen through signSuccess.
 */
package com.garlario.travel.sign.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.garlario.travel.R;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.common.view.ButtonsDialog;
import com.garlario.travel.sign.contract.BusinessContract;
import com.garlario.travel.sign.contract.SignContract;
import com.garlario.travel.sign.interactor.SignInteractorImpl;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SignPresenter extends BasePresenter<SignContract.SignViewInter> implements
        SignContract.SignPresenterInter, BusinessContract.SignListener, ButtonsDialog.SubmitListener {

    /**
     * Both fields are null until init runs.
     */
    private SignContract.SignViewInter viewInter;
    private SignContract.SignInteractorInter signInteractorInter;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        viewInter = getMvpView();
        signInteractorInter = new SignInteractorImpl();
    }

    /**
     * 保存签字图片
     *
     * @param canvasView 画布View
     * @param userid     用户ID
     * @param travelid   行程ID
     */
    @Override
    public void saveBitmap(ImageView canvasView, String userid, String travelid) {
        // Requires the canvas drawable to be a BitmapDrawable, which holds once the view has
        // called setImageBitmap on the first touch.
        Bitmap bitmap = ((BitmapDrawable) canvasView.getDrawable()).getBitmap();
        // PNG is lossless, so the quality value 100 is ignored. The full bitmap, including its
        // transparent areas, is encoded.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] signaturePng = baos.toByteArray();
        // The progress dialog is dismissed in both TravelRecordLinsenter and TravelRecordFail.
        viewInter.showProgressDialog();
        // Passes this presenter as the listener, so the server response returns to the two
        // callbacks below.
        signInteractorInter.confirmTravelRecord(viewInter.getInstance(), signaturePng, userid, travelid, this);
    }

    @Override
    public void onClick(View view, Bitmap baseBitmap, ImageView iv_canvas, String userid, String travelid, boolean gesturesState) {

        switch (view.getId()) {
            case R.id.bu_back:
                viewInter.showTwoButtonDialog("是否放弃行程确认", true, null);
                break;
            case R.id.bu_clear:
                viewInter.resumeCanvas();
                break;
            case R.id.bu_ok:
                // All three conditions are needed: a bitmap exists only after the first touch, and
                // gesturesState is false after a clear until the next touch. For example, drawing
                // and then tapping clear leaves a non-null bitmap, but gesturesState is false, so
                // ok shows the toast.
                if (baseBitmap != null && !baseBitmap.isRecycled() && gesturesState) {
                    saveBitmap(iv_canvas, userid, travelid);
                } else {
                    viewInter.showToast("请签字确认本次行程!");
                    return;
                }
                break;
        }
    }

    @Override
    public void TravelRecordLinsenter(JSONObject info) {
        viewInter.dismissProgressDialog();
        // The status code is read from the nested "Result" object, not the top level. If "Result"
        // is absent, optJSONObject returns null and the next line throws.
        JSONObject jsonObject = info.optJSONObject("Result");
        String statusCode = jsonObject.optString("statusCode");
        // A missing statusCode gives "" from optString, which falls to the default branch.
        switch (statusCode) {
            case "200":
                // Only this dialog has a listener: confirming it calls onSubmit.
                viewInter.showOneButtonDialog("申请单已确认，提交成功！", "确定", this);
                break;
            case "400":
                // With a null listener the screen stays open, so the user can leave by hand.
                viewInter.showOneButtonDialog("该申请单已确认，请勿重复提交！", "确定", null);
                break;
            default:
                viewInter.showOneButtonDialog("确认失败，请重试！", "确定", null);
                break;
        }
        // After 3600 ms on a Timer background thread, a "200" returns the success result and
        // closes the screen, as confirming the dialog does.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if ("200".equals(jsonObject.optString("statusCode"))) {
                    viewInter.signSuccess();
                }
            }
        }, 3600);
    }

    @Override
    public void TravelRecordFail(String msg) {
        viewInter.dismissProgressDialog();
        viewInter.showOneButtonDialog("确认失败，请重试！", "确定", null);
    }

    @Override
    public void onSubmit(String result) {
        // Reached when the success dialog is confirmed; it gives the same result as the timer
        // path.
        viewInter.signSuccess();
    }

    @Override
    public boolean setLock() {
        return true;
    }
}
