package com.zenvalor.gpca2021.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads images from a URL into an ImageView with Glide.
 */
public class ImageUtils {

    /** Loads a still image; placeholder (may be null) shows meanwhile; listener hears the outcome. */
    public static void displayImageFromUrl(Context context, String url, ImageView imageView,
                                           Drawable placeholder, RequestListener<Drawable> listener) {
        Glide.with(context).load(url).placeholder(placeholder).listener(listener).into(imageView);
    }

    /** Loads an animated GIF, played in the view; otherwise as displayImageFromUrl. */
    public static void displayGifImageFromUrl(Context context, String url, ImageView imageView,
                                              Drawable placeholder, RequestListener<GifDrawable> listener) {
        Glide.with(context).asGif().load(url).placeholder(placeholder).listener(listener).into(imageView);
    }
}
