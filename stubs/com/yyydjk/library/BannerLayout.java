/*
 * Stand-in for the BannerLayout library (com.yyydjk.library), which no registry serves: only its
 * ImageLoader interface, which the app's GlideLoader implements.
 */
package com.yyydjk.library;

import android.content.Context;
import android.widget.ImageView;

public class BannerLayout {

    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }
}
