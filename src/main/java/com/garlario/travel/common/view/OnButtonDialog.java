package com.garlario.travel.common.view;

/**
 * Holder of the listener of the one-button dialogs (PermissionsControlDialog).
 */
public class OnButtonDialog {

    public interface OneSubmitListener {
        void onSubmit(String result);
    }
}
