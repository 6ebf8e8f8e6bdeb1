/*
 * Drives binding a third-party account to an app account. loginBind checks connectivity and hands
 * the credentials to the bind interactor, with this presenter as listener; the reply comes back to
 * bindLoginSuccess or bindLoginFail. A Code 0 reply saves the user model and, for approved users,
 * asks the interactor to bind the third account, whose result lands in bindAccountSuccess or
 * bindAccountFail. A Code 201 reply opens an account-choice dialog, and secondLoginBind feeds a
 * chosen account back through bindLoginSuccess. The progress dialog shown at the start stays up
 * until one of these branches dismisses it, and init must run first to set the view and
 * interactor.
 */
package com.garlario.travel.login.presenter;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Toast;

import com.garlario.travel.R;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.common.toast.ToaskUtils;
import com.garlario.travel.common.tools.CommonTools;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.login.contract.LoginBusinessContract;
import com.garlario.travel.login.contract.LoginContract;
import com.garlario.travel.login.interactor.BindLoginInteractorImpl;
import com.garlario.travel.login.interactor.LoginInteractorImpl;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.login.model.PersonAcountModel;
import com.garlario.travel.login.utils.LoginSecondVertifyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindLoginPresenter extends BasePresenter<LoginContract.LoginBindViewInter> implements LoginContract.bindLoginPresenterInter
        , LoginBusinessContract.bindLoginListener, LoginBusinessContract.bindAccountListener {

    /**
     * Both fields are assigned only in init, so every other method relies on init having run.
     */
    private LoginContract.bindLoginInteractorInter interactor;
    private LoginContract.LoginBindViewInter view;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        view = getMvpView();
        interactor = new BindLoginInteractorImpl();
    }

    @Override
    public void loginBind(String name, String pwd, String loginType, String thirdAccount, String userCode) {

        // Without a connection nothing is sent and no progress dialog is shown.
        if (!CommonTools.getInternet(view.getInstance())) {
            view.showToast("网络链接已断开");
        } else {
            view.showProgressDialog();
            interactor.bindLogin(view.getInstance(), name, pwd, loginType, thirdAccount, userCode, this);
        }


    }

    // 二次验证选定的用户：用 uuid 登录该用户，再如账号登录成功（Code 0）一样绑定
    @Override
    public void secondLoginBind(String uuid, final String name, final String loginType, final String thirdAccount, final String userCode) {
        // Logs in with the chosen uuid and an empty password. A success result goes back into
        // bindLoginSuccess, also with an empty password, so the same Code handling applies again.
        new LoginInteractorImpl().loginByTag(view.getInstance(), name, "", "", uuid, 0, 1, null, new LoginBusinessContract.LoginListener() {
            @Override
            public void onLoginSuccess(JSONObject json, String username, String password, String vertifyCode, String deviceId, String loginLogJson,
                                       String passMd5, int failedCount, int secondVerifyFlag, WebView webView) {
                bindLoginSuccess(json, name, "", loginType, thirdAccount, userCode);
            }

            @Override
            public void onLoginFail(String errorMess) {
                bindLoginFail(errorMess);
            }

            @Override
            public void onRequesetFail() {
                // Request failures reuse the bind failure path, with the net error string as the
                // message.
                bindLoginFail(view.getInstance().getString(R.string.net_error));
            }

            // The verification-code and permission callbacks do nothing on this path.
            @Override
            public void GetVertifyCodeSuccess(JSONObject jsonObject) {
            }

            @Override
            public void GetVertifyCodeFailure(String errorMess) {
            }

            @Override
            public void PermissionSuccess(JSONObject jsonObject, String username) {
            }

            @Override
            public void PermissionFailure(String errorMess) {
            }
        });
    }

    @Override
    public void bindLoginSuccess(JSONObject json, String name, String pwd, String loginType, String thirdAccount, String userCode) {
        try {
            List<PersonAcountModel> list = new ArrayList<>();
            JSONObject jsonResult = json.optJSONObject("Result");
            // Code selects the branch. For example, 556 or 444 asks the user to bind with a user
            // name, 0 continues to binding, 201 lists candidate accounts, and any other value
            // shows the top-level Message.
            int Code = jsonResult.optInt("Code");
            if ((554 <= Code && Code <= 561) || Code == 444 || Code == 445) {
                view.dismissProgressDialog();
                Toast.makeText(view.getInstance(), "请使用用户名进行绑定", Toast.LENGTH_LONG).show();
            } else if (Code == 0) {
                JSONObject jsonObjectData = jsonResult.optJSONObject("data");
                // The model is stored even when the account is not yet approved.
                LoginModel loginModel = LoginModel.saveLogoUrlUserMsg(view.getInstance(), jsonObjectData);
                SPUtils.putModel(view.getInstance(), loginModel);
                // Only the approved status "y" proceeds. Otherwise the user is told the account is
                // still being opened, and binding stops here.
                if (!"y".equals(loginModel.getApproved_status())) {
                    view.dismissProgressDialog();
                    ToaskUtils.showToast("亲，我们正在加急为您开通账户，请稍后再试。");
                    return;
                } else {
                    // The progress dialog stays shown until bindAccountSuccess or bindAccountFail
                    // closes it.
                    interactor.bindThirdAccount(view.getInstance(), loginType, thirdAccount, loginModel.getUser_code(), this);
                }
            } else if (Code == 201) {
                view.dismissProgressDialog();
                String uuid = jsonResult.optString("uuid");
                JSONArray jsonArray = jsonResult.optJSONArray("userList");
                // With a missing or empty userList, the progress dialog is already dismissed and
                // nothing more is shown.
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // each userList entry holds "username" and "displayMsg"
                        PersonAcountModel personAcountMsg = new PersonAcountModel();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        personAcountMsg.setUserName(jsonObject.optString("username"));
                        personAcountMsg.setDisplayMsg(jsonObject.optString("displayMsg"));
                        // The first account starts selected, so the dialog opens with a default
                        // choice.
                        if (i == 0) {
                            personAcountMsg.setChecked(true);
                        } else {
                            personAcountMsg.setChecked(false);
                        }
                        list.add(personAcountMsg);
                    }
                    // The dialog gets the uuid from this reply along with the account list.
                    new LoginSecondVertifyDialog(view.getInstance(), 0, uuid, list).show();
                }
            } else {
                view.dismissProgressDialog();
                // The message is read from the top level of the reply, not from Result.
                view.showToast(json.optString("Message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindLoginFail(String ErrorMessage) {
        view.dismissProgressDialog();
        view.showToast(ErrorMessage);
    }

    @Override
    public void bindAccountSuccess(JSONObject json, String loginType, String thirdAccount, String userCode) {
        JSONObject result = json.optJSONObject("Result");
        String statusCode = result.optString("statusCode");
        String message = result.optString("message");
        // statusCode is compared as text, so a numeric 200 in the JSON also matches, because
        // optString turns it into "200".
        if ("200".equals(statusCode)) {
            JSONObject data = result.optJSONObject("data");
            // The bound platform is read from the data object of the first Data entry.
            JSONObject InData = data.optJSONArray("Data").optJSONObject(0).optJSONObject("data");
            // Only the first key found is recorded: wechat stores 1 under "wechat", qq stores 2
            // under "qqFlag", and weibo stores 3 under "sinaFlag". If none is present, preferences
            // are left unchanged, but the view is still told the bind succeeded.
            if (InData.has("wechat")) {
                SPUtils.put(view.getInstance(), "wechat", 1);
            } else if (InData.has("qq")) {
                SPUtils.put(view.getInstance(), "qqFlag", 2);
            } else if (InData.has("weibo")) {
                SPUtils.put(view.getInstance(), "sinaFlag", 3);
            }
            view.bindLoginSuccess();
            view.dismissProgressDialog();
        } else {
            view.showToast(message);
            view.dismissProgressDialog();
        }
    }

    @Override
    public void bindAccountFail(String errorMessage) {
        view.dismissProgressDialog();
        view.showToast(errorMessage);
        // Unlike bindLoginFail, this also tells the view the bind failed, not only showing a
        // toast.
        view.bindLoginFail(errorMessage);
    }
}
