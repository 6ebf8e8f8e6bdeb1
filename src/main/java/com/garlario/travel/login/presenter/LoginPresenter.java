/*
 * Drives login for the login screen. It forwards account, SMS-code, uuid and third-party requests
 * to LoginInteractorImpl and gets the answers back through the listener callbacks it implements. A
 * login answer with code 201 opens the user-choice dialog; any other success goes through
 * saveUser, which stores the user and requests the permission list. PermissionSuccess then stores
 * the switches, marks the user logged in, and either opens the main screen or asks for a password
 * change. The m-fields carry one login across these asynchronous steps, so saveUser must run
 * before PermissionSuccess reads them.
 */
package com.garlario.travel.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.garlario.travel.R;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.login.contract.LoginBusinessContract;
import com.garlario.travel.login.contract.LoginContract;
import com.garlario.travel.login.interactor.LoginInteractorImpl;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.login.model.PersonAcountModel;
import com.garlario.travel.login.utils.LoginSecondVertifyDialog;
import com.garlario.travel.login.view.BindLoginActivity;
import com.garlario.travel.mian.view.VertifyPwdRuleDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录业务：账号密码、短信验证码、二次验证、第三方登录；登录成功后保存用户信息和权限列表
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginViewInter> implements LoginContract.LoginPresenterInter,
        LoginBusinessContract.LoginListener, LoginBusinessContract.authThirdListener {

    // 第三方账号未绑定时打开绑定页的请求码
    public static final int REQUEST_BIND = 100;
    // 重置后的初始密码，用它登录后提示修改密码
    private static final String RESET_PASSWORD = "000000";

    /**
     * Both are set in init and used by the request methods, so init must run before any login
     * call.
     */
    private LoginContract.LoginViewInter view;
    private LoginContract.LoginInteractorInter interactor;
    /**
     * mAccount, mPassword, mLoginType and mIsThirdLogin are set by onLoginSuccess or
     * GetAuthSuccess before saveUser, and are read again in saveUser and PermissionSuccess.
     */
    private String mAccount;
    private String mPassword;
    private int mLoginType;
    private boolean mIsThirdLogin;
    /**
     * Id of the user just saved; PermissionSuccess stores the switch list under it.
     */
    private String mUserId;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        view = getMvpView();
        interactor = new LoginInteractorImpl();
    }

    /**
     * loginType 0 账号密码，1 短信验证码；secondVerifyFlag 1 为二次验证（uuid 登录）
     */
    @Override
    public void login(String username, String password, String vertifyCode, String uuid, String userCode, int loginType, int secondVerifyFlag, WebView webView) {
        // The progress dialog stays up through saveUser and the permission request. onLoginFail,
        // onRequesetFail, the 201 branch, PermissionSuccess or PermissionFailure dismisses it.
        view.showProgressDialog();
        interactor.loginByTag(view.getInstance(), username, password, vertifyCode, uuid, loginType, secondVerifyFlag, webView, this);
    }

    @Override
    public void authThirdLogin(Context context, String userName, SHARE_MEDIA media) {
        interactor.authThirdLogin(context, userName, media, this);
    }

    @Override
    public void getVertifyCode(Context context, String cellphone) {
        interactor.getVertifyCode(context, cellphone, this);
    }

    @Override
    public void getPermissionList(String userId) {
        // The user name comes from SPUtils "userName", which saveUser writes just before it calls
        // this method, so it belongs to the user being logged in.
        interactor.getPermissionList(view.getInstance(), userId, (String) SPUtils.get(view.getInstance(), "userName", ""), this);
    }

    @Override
    public void onLoginSuccess(JSONObject jsonObject, String username, String password, String vertifyCode, String deviceId, String loginLogJson, String passMd5, int loginType, int secondVerifyFlag, WebView webView) {
        JSONObject result = jsonObject.optJSONObject("Result");
        // Code "201" means the account maps to several users. Any other code that reaches this
        // callback is handled as a success and saves Result.data.
        if ("201".equals(result.optString("Code"))) {
            // 同一账号对应多个用户：选择其中一个后用 uuid 再次登录
            view.dismissProgressDialog();
            showSecondVertifyDialog(result);
            return;
        }
        // Kept for PermissionSuccess, which compares the password with RESET_PASSWORD. An SMS
        // login sends password "" and type 1, so it never gets the prompt.
        mAccount = username;
        mPassword = password;
        mLoginType = loginType;
        mIsThirdLogin = false;
        // saveUser stores the user and starts the permission request; the progress dialog stays
        // shown until that request answers.
        saveUser(result.optJSONObject("data"));
    }

    @Override
    public void onLoginFail(String errorMess) {
        view.dismissProgressDialog();
        view.showToast(errorMess);
        view.loginFail();
    }

    @Override
    public void onRequesetFail() {
        view.dismissProgressDialog();
        view.showToast(view.getInstance().getString(R.string.net_error));
    }

    @Override
    public void GetVertifyCodeSuccess(JSONObject jsonObject) {
        view.showToast(jsonObject.optJSONObject("Result").optString("Message"));
    }

    @Override
    public void GetVertifyCodeFailure(String errorMess) {
        view.showToast(errorMess);
    }

    /**
     * 权限列表（功能开关）按 userId、userName 保存，最后记下已登录
     */
    @Override
    public void PermissionSuccess(JSONObject jsonObject, String username) {
        List<String> switchList = new ArrayList<>();
        // A missing data array leaves switchList empty; the empty list is still stored, and the
        // login still completes.
        JSONArray array = jsonObject.optJSONObject("Result").optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                switchList.add(array.optString(i));
            }
        }
        Context context = view.getInstance();
        // The list is stored under both the saved user id and the user name that the permission
        // request passes back.
        SPUtils.putSwitchListData(context, mUserId, username, switchList);
        // isLogin is set only here, after the switches are stored. If the permission request
        // fails, the user data saved by saveUser stays, but isLogin is not set.
        SPUtils.put(context, "isLogin", true);
        view.dismissProgressDialog();
        // Only a password login (type 0, not third party) with "000000" gets the prompt. A
        // third-party login has mPassword "" and mIsThirdLogin true, so it goes straight to
        // loginSuccess.
        if (!mIsThirdLogin && mLoginType == 0 && RESET_PASSWORD.equals(mPassword)) {
            // 使用重置后的初始密码登录，提示修改密码
            new VertifyPwdRuleDialog(context, mAccount, mPassword).show();
        } else {
            view.loginSuccess();
        }
    }

    @Override
    public void PermissionFailure(String errorMess) {
        view.dismissProgressDialog();
        view.showToast(errorMess);
    }

    /**
     * 第三方登录接口的结果：已绑定则按账号登录的流程保存，未绑定则打开绑定页
     */
    @Override
    public void GetAuthSuccess(Context context, String responseString, SHARE_MEDIA thirdPartName, String thirdAccount, String loginType) {
        try {
            // A JSON parse error or a null Result or data ends in the catch block, which only
            // prints the stack trace and shows no toast.
            JSONObject result = new JSONObject(responseString).optJSONObject("Result");
            // Code "0" means the third-party account is already bound. Its data is saved as for an
            // account login, with an empty password and type 0, so no password prompt follows.
            if ("0".equals(result.optString("Code"))) {
                JSONObject data = result.optJSONObject("data");
                mAccount = data.optString("username");
                mPassword = "";
                mLoginType = 0;
                mIsThirdLogin = true;
                view.showProgressDialog();
                saveUser(data);
            } else {
                // Any other code opens the bind screen; context must be an Activity for the cast
                // below. LoginActivity.onActivityResult repeats the third-party login when that
                // screen returns RESULT_OK for REQUEST_BIND.
                Intent intent = new Intent(context, BindLoginActivity.class);
                intent.putExtra("loginType", loginType);
                intent.putExtra("thirdAccount", thirdAccount);
                ((Activity) context).startActivityForResult(intent, REQUEST_BIND);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void GetAuthError(SHARE_MEDIA thirdPartName) {
        view.showToast("授权失败");
    }

    @Override
    public void GetAuthCancel() {
        view.showToast("授权取消");
    }

    @Override
    public void GetAuthFail(String errorMess) {
        view.showToast(errorMess);
    }

    /**
     * Parses and stores the user, then writes its id, user name, account, user code, login type
     * and third-party flag under separate keys, and finally requests the permission list.
     * mAccount, mLoginType and mIsThirdLogin must be set before the call.
     */
    private void saveUser(JSONObject data) {
        Context context = view.getInstance();
        LoginModel loginModel = LoginModel.saveLogoUrlUserMsg(context, data);
        SPUtils.putModel(context, loginModel);
        // Must be set before getPermissionList, because PermissionSuccess stores the switches
        // under mUserId.
        mUserId = loginModel.getId();
        SPUtils.put(context, "userId", loginModel.getId());
        SPUtils.put(context, "userName", loginModel.getUsername());
        SPUtils.put(context, "account", mAccount);
        SPUtils.put(context, "user_code", loginModel.getUser_code());
        SPUtils.put(context, "loginType", mLoginType);
        SPUtils.put(context, "isThirdLogin", mIsThirdLogin);
        // getPermissionList reads "userName", which was written above, so the request goes out for
        // this user.
        getPermissionList(loginModel.getId());
    }

    private void showSecondVertifyDialog(JSONObject result) {
        // Each entry of userList becomes one choice, and the first is pre-checked. An absent or
        // empty list shows no dialog, and the progress dialog has already been dismissed.
        List<PersonAcountModel> list = new ArrayList<>();
        JSONArray jsonArray = result.optJSONArray("userList");
        if (null != jsonArray && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PersonAcountModel personAcountMsg = new PersonAcountModel();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                personAcountMsg.setUserName(jsonObject.optString("username"));
                personAcountMsg.setDisplayMsg(jsonObject.optString("displayMsg"));
                personAcountMsg.setChecked(i == 0);
                list.add(personAcountMsg);
            }
            // Type 0 stands for account login. The uuid of the 201 answer goes with the list, so
            // the chosen user can log in again through LoginActivity.onSecondLogin.
            new LoginSecondVertifyDialog(view.getInstance(), 0, result.optString("uuid"), list).show();
        }
    }
}
