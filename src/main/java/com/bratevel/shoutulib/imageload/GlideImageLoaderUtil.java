/*
 * Keeps a context so each call can start a fresh Glide request chain from it. Nothing is cached
 * between calls.
 */
package com.bratevel.shoutulib.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views through Glide: builder(context).load(url, imageView[, placeholder]).
 * The url may be a web address or a local file path.
 */
public class GlideImageLoaderUtil {

    private Context mContext;

    private GlideImageLoaderUtil(Context context) {
        this.mContext = context;
    }

    /**
     * A new wrapper for each call, holding only the context.
     */
    public static GlideImageLoaderUtil builder(Context context) {
        return new GlideImageLoaderUtil(context);
    }

    public void load(String url, ImageView imageView) {
        // Glide.with ties the load to the context's lifecycle, so with an Activity context the
        // load is cancelled when that Activity is destroyed.
        Glide.with(mContext).load(url).into(imageView);
    }

    /** placeholder shows while the image loads and stays when it cannot be loaded. */
    public void load(String url, ImageView imageView, int placeholder) {
        Glide.with(mContext).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** An image of the app's own resources. */
    public void loadLocal(ImageView imageView, int resId) {
        Glide.with(mContext).load(resId).into(imageView);
    }
}
