/*
 * Holds the logged-in user's fields, which Gson fills from the login answer's data object. The
 * JSON keys must match the field names, such as user_code and company_id. saveLogoUrlUserMsg
 * parses the object, stores the logo url on its own key and returns the model;
 * LoginPresenter.saveUser then stores the whole model and some fields on separate keys.
 */
package com.garlario.travel.login.model;

import android.content.Context;

import com.garlario.travel.common.tools.SPUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The logged-in user: the fields of the login answer's Result.data, kept by SPUtils.putModel.
 */
public class LoginModel {

    /**
     * Each field name is the JSON key Gson reads; if a field is renamed without a matching key, it
     * stays null after parsing.
     */
    private String id;
    private String username;
    private String user_code;
    private String firstname;
    private String lastname;
    private String sex;
    private String cellphone;
    private String company_id;
    private String company_name;
    private String customer_fullName;
    private String logo_url;
    private String approved_status;

    /**
     * Parses Result.data into a LoginModel and stores its logo url (SPUtils "logo_url").
     */
    public static LoginModel saveLogoUrlUserMsg(Context context, JSONObject data) {
        // Gson reads the JSON text of data: keys with no matching field are ignored, and absent
        // keys leave their fields null.
        LoginModel model = new Gson().fromJson(data.toString(), LoginModel.class);
        // A missing logo url is stored as an empty string instead of null, so readers of
        // "logo_url" always get a String.
        SPUtils.put(context, "logo_url", model.getLogo_url() == null ? "" : model.getLogo_url());
        return model;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_code() {
        return user_code;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getSex() {
        return sex;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCustomer_fullName() {
        return customer_fullName;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getApproved_status() {
        return approved_status;
    }
}
