/*
 * Contract for H5 web screens: supply a Context, handle the left button, set the title.
 */
package com.garlario.travel.web;

import android.content.Context;

public interface BaseH5WebInter {

    Context getInstance();

    void onLeft();

    void initTitle(String title);
}
