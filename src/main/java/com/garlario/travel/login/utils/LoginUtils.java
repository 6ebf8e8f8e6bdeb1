package com.garlario.travel.login.utils;

import android.content.Context;

import com.garlario.travel.login.model.GestureModel;
import com.garlario.travel.mian.MainTag;
import com.garlario.travel.vue.ConfigTag;

import java.util.List;

/**
 * Login helpers: the product's package and permission type sent to the server, the gesture
 * switch of an account, and clearing the local databases.
 */
public class LoginUtils {

    /**
     * The package name of the product ConfigTag.mAppType builds (sent as the _package_ header).
     */
    public static String getPackageName(Context context) {
        if (ConfigTag.mAppType == 1) {
            return MainTag.publictripgPackgName;
        } else if (ConfigTag.mAppType == 2) {
            return MainTag.tgPackgName;
        } else if (ConfigTag.mAppType == 3) {
            return MainTag.clexPackgName;
        } else if (ConfigTag.mAppType == 4) {
            return MainTag.androidspecialPackgName;
        } else if (ConfigTag.mAppType == 6) {
            return MainTag.garlarioTravelPackgName;
        }
        return context.getPackageName();
    }

    /**
     * The permission type of the product ConfigTag.mAppType builds (sent as permissionType with
     * a login, so the server answers that product's feature switch list).
     */
    public static String getPermissionTypeName() {
        if (ConfigTag.mAppType == 1) {
            return "public";
        } else if (ConfigTag.mAppType == 2) {
            return "group";
        } else if (ConfigTag.mAppType == 3) {
            return "clex";
        } else if (ConfigTag.mAppType == 4) {
            return "special";
        }
        return "garlario";
    }

    /**
     * Whether the account's gesture lock is switched on in the stored gesture list.
     */
    public static boolean isOpenGesture(String account, List<GestureModel> gestureModelList) {
        if (gestureModelList == null) {
            return false;
        }
        for (GestureModel model : gestureModelList) {
            if (account != null && account.equals(model.getAccount())) {
                return model.isOpen();
            }
        }
        return false;
    }

    /**
     * Deletes every database of the app.
     */
    public static void cleanDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }
}
