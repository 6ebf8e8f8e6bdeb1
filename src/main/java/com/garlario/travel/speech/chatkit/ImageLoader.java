package com.garlario.travel.speech.chatkit;

import android.widget.ImageView;

/**
 * For integration with an image loading library such as Picasso or Fresco
 */
public interface ImageLoader {
    /**
     * Implementations fetch the image at url and show it in imageView.
     */
    void loadImage(ImageView imageView, String url);
}
