/*
 * Declares the image-editing screen's roles: the view offers one action per editing button, and
 * the presenter is bound to that view type.
 */
package com.garlario.travel.graffiti.contract;

import com.garlario.travel.base.contract.BaseContract;

public interface GraffitiContract {
    interface GraffitiViewInter extends BaseContract.BaseViewInter {

        void hideGuide();

        void finshed();

        void withdrawLastLine();

        void draw();
        void mosaic();
        void save();
    }

    interface GraffitiInteractorInter {
    }

    /**
     * Has no methods of its own; everything it offers comes from the base presenter contract,
     * typed to GraffitiViewInter.
     */
    interface GraffitiPresenterInter extends BaseContract.BasePresenterInter<GraffitiViewInter> {
    }
}
