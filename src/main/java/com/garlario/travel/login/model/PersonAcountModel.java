package com.garlario.travel.login.model;

/**
 * One of the users that share an account, offered for the second verification of a login.
 */
public class PersonAcountModel {

    private String userName;
    private String displayMsg;
    private boolean checked;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
