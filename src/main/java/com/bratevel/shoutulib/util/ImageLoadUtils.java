/*
 * A lazily created shared instance with no state forwards each call to Glide, which ties the
 * request to the given context's lifecycle. The ImageView variants let Glide size and set the
 * image. loadBitmap instead delivers the decoded bitmap to a callback.
 */
package com.bratevel.shoutulib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image loading through Glide.
 */
public class ImageLoadUtils {
    private static ImageLoadUtils instance;

    public interface ResourceCallBack {
        void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation);
    }

    public static ImageLoadUtils getInstance() {
        if (instance == null) {
            instance = new ImageLoadUtils();
        }
        return instance;
    }

    public void glideLoad(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** With a placeholder drawable shown until the image is there (0 for none). */
    public void glideLoad(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    public void glideLoadCenterCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /** Loads the image as a bitmap at the view's size and hands it to the callback. */
    public void loadBitmap(Context context, ImageView imageView, GlideUrl url, final ResourceCallBack callBack) {
        // A view that is not yet laid out has width or height 0; that axis then asks for
        // SIZE_ORIGINAL instead of a zero-size request.
        int width = imageView.getWidth() > 0 ? imageView.getWidth() : SimpleTarget.SIZE_ORIGINAL;
        int height = imageView.getHeight() > 0 ? imageView.getHeight() : SimpleTarget.SIZE_ORIGINAL;
        // The view is used only for its size; the bitmap goes to the callback and is never set
        // into the view here.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callBack.onResourceReady(resource, glideAnimation);
            }
        });
    }
}
