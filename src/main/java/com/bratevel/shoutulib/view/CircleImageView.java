/*
 * Renders the drawable as a bitmap through a BitmapShader painted into one circle, reusing one
 * Paint and one Matrix across draws. The ImageView's own drawing is never run, so scaleType and
 * padding have no effect.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to the largest centred circle (the avatars).
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Bitmap bitmap = toBitmap(getDrawable(), width, height);
        if (bitmap == null) {
            return;
        }
        // Scales the image so its shorter side fills the circle, centred like centerCrop.
        float size = Math.min(width, height);
        // Example: a 100x100 view and a 200x400 bitmap give size 100 and a scale of 100/200 = 0.5.
        // The bitmap becomes 100x200 and is shifted by (100 - 200) / 2 = -50 vertically to centre
        // it.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        // CLAMP repeats the edge pixels, which lie outside the circle once the image covers it.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(width / 2f, height / 2f, size / 2f, paint);
    }

    /**
     * A drawable without its own size (a shape) is drawn at the view's size.
     */
    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        // Nothing is drawn before layout gives the view a size, or when no drawable is set.
        if (drawable == null || width == 0 || height == 0) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // For drawables that are not bitmaps, a new bitmap is rendered on every draw.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
