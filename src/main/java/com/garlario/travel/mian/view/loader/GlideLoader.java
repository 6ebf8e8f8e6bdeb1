/*
 * Feeds BannerLayout images by loading each URL with Glide, caching all forms on disk and showing
 * hua_dong1 when a load fails.
 */
package com.garlario.travel.mian.view.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.garlario.travel.R;
import com.yyydjk.library.BannerLayout;

public class GlideLoader implements BannerLayout.ImageLoader {
    @Override
    public void displayImage(Context context, String url, ImageView imageView) {
        // Off the main thread nothing is loaded, and the view keeps whatever it already shows.
        if (Util.isOnMainThread()){
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .error(R.drawable.hua_dong1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }

    }
}
