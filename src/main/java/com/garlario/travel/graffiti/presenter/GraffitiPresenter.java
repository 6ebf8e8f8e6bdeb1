/*
 * Turns clicks on the editing screen into view actions. The activity forwards each click here, and
 * the presenter matches the clicked view's id against the screen's buttons. It then calls the
 * matching method on the view it stored in init.
 */
package com.garlario.travel.graffiti.presenter;

import android.content.Intent;
import android.view.View;

import com.garlario.travel.R;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.graffiti.contract.GraffitiContract;

public class GraffitiPresenter extends BasePresenter<GraffitiContract.GraffitiViewInter> implements GraffitiContract.GraffitiPresenterInter {



    private GraffitiContract.GraffitiViewInter viewInter;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Kept so that onClick can reach the view, so init must have run before any click arrives
        // or viewInter is still null.
        viewInter=getMvpView();

    }

    @Override
    public boolean setLock() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // The base presenter handles every click first, and only then does the id switch run.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_image_edit_guide:
                viewInter.hideGuide();
                break;
            case R.id.iv_image_modify_close:
                viewInter.finshed();
                break;
            case R.id.btn_snap_shot_layout_back:
                viewInter.withdrawLastLine();
                break;
            case R.id.btn_snap_shot_layout_paintbrush:
                viewInter.draw();
                break;
            case R.id.btn_snap_shot_layout_mosaic:
                viewInter.mosaic();
                break;
            case R.id.rl_finish_save:
                viewInter.save();
                break;
            // Ids that match no button here are ignored.
            default:
                break;
        }
    }
}
