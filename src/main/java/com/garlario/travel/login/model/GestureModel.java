package com.garlario.travel.login.model;

/**
 * Gesture lock setting of one account, as stored in SPUtils' gesture list.
 */
public class GestureModel {

    private String account;
    private boolean open;

    public String getAccount() {
        return account;
    }

    public boolean isOpen() {
        return open;
    }
}
