/*
 * Presenter for the launch screen. It picks a customer type from the app package name, asks
 * LaunchInteractorImpl for the launch configuration, and receives the answer itself as the
 * LaunchListener. init must run before getLaunchLoading because it fills the view and interactor
 * fields. A successful reply becomes an ADBean with the start-page image URL, which is pushed to
 * the view; a failed one sends the view straight on through startActivity.
 */
package com.garlario.travel.welcome.presenter;

import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.common.tools.CommonTools;
import com.garlario.travel.mian.MainTag;
import com.garlario.travel.mian.contract.BusinessContract;
import com.garlario.travel.welcome.contract.LaunchContract;
import com.garlario.travel.welcome.interactor.LaunchInteractorImpl;
import com.garlario.travel.welcome.model.ADBean;

import org.json.JSONObject;

public class LaunchPresenter extends BasePresenter<LaunchContract.LaunchViewInter>
        implements LaunchContract.LaunchPresenterInter, BusinessContract.LaunchListener{

    private LaunchContract.LaunchViewInter viewInter;
    private LaunchContract.LaunchInteractorInter interactorInter;

    @Override
    public void init(Intent intent) {
        // getMvpView is read once here, and every later callback uses this cached reference.
        viewInter = getMvpView();
        interactorInter = new LaunchInteractorImpl();

        super.init(intent);
    }

    /**
     * 请求接口数据
     */
    @Override
    public void getLaunchLoading() {
        //根据应用包名  判断请求的类型
        if (MainTag.tgPackgName.equals(CommonTools.getPackageName(viewInter.getInstance())))
        {
            // Type "2" is sent when the running package equals MainTag.tgPackgName, and "1" for
            // any other package.
            interactorInter.getLaunchLoading(viewInter.getInstance(),"2",this);
        }else {
            interactorInter.getLaunchLoading(viewInter.getInstance(),"1",this);
        }
    }

    /**
     * 获取广告后直接跳转
     **/
    @Override
    public void adWork(ADBean bean, ImageView iv) {
        // The bean and the image view are ignored: receiving an ad just moves the view on.
        viewInter.startActivity();
    }

    @Override
    public boolean setLock() {
        return true;
    }

    /**
     * 解析开屏图片地址并交给界面
     */
    @Override
    public void onLaunchSuccess(JSONObject jsonObject) {
        // Expected shape: Result.data holds either v01 or v11, each with a pics object whose
        // startpage field is the image URL.
        JSONObject responseObj = jsonObject.optJSONObject("Result");

        JSONObject dataObj= responseObj.optJSONObject("data");
        //有 v01 时取 v01 的开屏图，否则取 v11 的
        if (dataObj.has("v01"))
        {
            // v01 takes priority whenever it is present, even if v11 is also sent.
            JSONObject pics=dataObj.optJSONObject("v01").optJSONObject("pics");
            //开屏背景图
            ADBean adBean = new ADBean();
            adBean.setImgUrl(pics.optString("startpage"));
            viewInter.getAd(adBean);
        }else {
            JSONObject pics=dataObj.optJSONObject("v11").optJSONObject("pics");
            //开屏背景图
            ADBean adBean = new ADBean();
            adBean.setImgUrl(pics.optString("startpage"));
            viewInter.getAd(adBean);
        }
        Log.e("onLaunchSuccess",responseObj.toString());
    }

    @Override
    public void onLoginFail(String message) {

        // The failure message is not shown; the view simply proceeds.
        viewInter.startActivity();

    }
}
