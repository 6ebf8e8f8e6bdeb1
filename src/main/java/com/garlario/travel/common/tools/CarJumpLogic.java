package com.garlario.travel.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garlario.travel.R;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.vue.view.VueRouteViewActivity;

/**
 * Opens the car booking page. Mode 0 offers online cars and airport transfers, 1 online cars
 * only, 2 transfers only; the position is passed on so the page can start at the user.
 */
public class CarJumpLogic {

    public static void openCarPage(Activity activity, Context context, int mode, double latitude, double longitude) {
        String[] carTypes = {"all", "online", "transfer"};
        Intent intent = new Intent(context, VueRouteViewActivity.class);
        intent.putExtra("startUrl", URLConfig.tgApiServer + "/tripCar/car/zh?carType=" + carTypes[mode]
                + "&lat=" + latitude + "&lng=" + longitude);
        intent.putExtra("enterTitle", "差旅专车");
        context.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }
}
