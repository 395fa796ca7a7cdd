/*
 * Builds a Toast with a custom view from component_toast_layout. Every overload ends in the
 * Drawable version, turning resource ids into strings and drawables. The two shortest overloads
 * place the toast at the bottom, using the dimen toast_y_offset as the vertical offset. The Toast
 * is returned without being shown.
 */
package com.drarorel.android.component;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {

    public static Toast make(Activity context, int gravity, int xOffset,int yOffset,String hint, Drawable image,int length){
        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.component_toast_layout,null);
        // With an image, the customPanel group shows the icon and the text view; without one, only
        // text1 is made visible and carries the hint.
        if (image != null) {
            layout.findViewById(R.id.customPanel).setVisibility(View.VISIBLE);
            ((ImageView)layout.findViewById(R.id.image)).setImageDrawable(image);
            ((TextView)layout.findViewById(R.id.text)).setText(hint);
        }else {
            TextView tv = layout.findViewById(R.id.text1);
            tv.setText(hint);
            tv.setVisibility(View.VISIBLE);
        }

        // The application context is used for the Toast, while the Activity only supplies the
        // inflater and the resources.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(gravity, xOffset, yOffset);
        // length goes straight to setDuration, for example Toast.LENGTH_SHORT.
        toast.setDuration(length);
        toast.setView(layout);
        return toast;
    }

    public static Toast make(Activity context, int gravity, int xOffset,int yOffset,int hintId, int drawableId,int length){
        return make(context, gravity, xOffset,yOffset, context.getString(hintId), context.getDrawable(drawableId), length);
    }

    public static Toast make(Activity context, int gravity, int hintId, int drawableId,int length){
        return make(context, gravity, 0, 0, context.getString(hintId), context.getDrawable(drawableId), length);
    }

    public static Toast make(Activity context, String hint, int length){
        return make(context, Gravity.BOTTOM, 0, context.getResources().getDimensionPixelSize(R.dimen.toast_y_offset), hint, null, length);
    }

    public static Toast make(Activity context, int hintId, int length){
        return make(context, Gravity.BOTTOM, 0, context.getResources().getDimensionPixelSize(R.dimen.toast_y_offset), context.getString(hintId), null, length);
    }
}
