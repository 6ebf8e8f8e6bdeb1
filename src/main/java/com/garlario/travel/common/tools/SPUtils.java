package com.garlario.travel.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlario.travel.login.model.GestureModel;
import com.garlario.travel.login.model.LoginModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SharedPreferences (file FILE_NAME): typed values, the logged-in user's LoginModel,
 * the per-user feature switch list and the per-account gesture list (the last three as Gson JSON).
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";
    private static final String KEY_MODEL = "loginModel";
    private static final String KEY_SWITCH_LIST = "switchList_";
    private static final String KEY_GESTURE_LIST = "gestureList_";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Boolean, Float or Long as that type, anything else as its text.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value with the type of the default (String, Integer, Boolean, Float or Long);
     * the default is returned when the key is absent.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getAll().get(key);
    }

    public static void putModel(Context context, LoginModel model) {
        sp(context).edit().putString(KEY_MODEL, new Gson().toJson(model)).apply();
    }

    /**
     * The stored LoginModel, or null when none is stored.
     */
    public static Object getModel(Context context) {
        String json = sp(context).getString(KEY_MODEL, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, LoginModel.class);
    }

    public static void putSwitchListData(Context context, String userId, String userName, List<String> switchList) {
        sp(context).edit().putString(KEY_SWITCH_LIST + userId + "_" + userName, new Gson().toJson(switchList)).apply();
    }

    /**
     * The feature switch list stored for this user, empty when none is stored.
     */
    public static List<String> getSwitchListData(Context context, String userId, String userName) {
        String json = sp(context).getString(KEY_SWITCH_LIST + userId + "_" + userName, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * The gesture list stored for this account, empty when none is stored.
     */
    public static List<GestureModel> getGestureDataList(Context context, String account) {
        String json = sp(context).getString(KEY_GESTURE_LIST + account, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<GestureModel>>() {
        }.getType());
    }
}
