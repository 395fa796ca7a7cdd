/*
 * Holds the picked colour as hue, saturation and value in mHsv, which both custom views draw from
 * and write to on touch. Every change goes through colorChanged, which repaints the preview and
 * both views, so the square's marker, the hue line and the preview always agree. A platform
 * AlertDialog wraps the views. OK reports the colour at the moment of the click, while Cancel,
 * Back or a touch outside all reach onCancel.
 */
package com.drarorel.android.component.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorel.android.component.R;

/**
 * 选色对话框：左边的方块按饱和度（横向，左0右1）和明度（纵向，上1下0）选色，
 * 右边的竖条按色相选色（自上而下 0 到 360 度），下方显示选中的颜色。
 * 确定时回调选中的不透明颜色，取消（含返回键）时回调onCancel。
 */
public class AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    /**
     * [0] is hue in 0 to 360, [1] saturation and [2] value, both in 0 to 1.
     */
    private final float[] mHsv = new float[3];
    private final AlertDialog mDialog;
    private final View mSatVal;
    private final View mHue;
    private final View mPreview;

    public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener, String okText, String cancelText) {
        // The alpha of color is dropped; only hue, saturation and value are kept.
        Color.colorToHSV(color, mHsv);

        int size = context.getResources().getDimensionPixelSize(R.dimen.cw_ambilwarna_size);
        int hueWidth = context.getResources().getDimensionPixelSize(R.dimen.cw_ambilwarna_hue_width);
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.cw_ambilwarna_spacing);

        mSatVal = new SatValView(context);
        mHue = new HueView(context);
        mPreview = new View(context);

        LinearLayout row = new LinearLayout(context);
        row.addView(mSatVal, new LinearLayout.LayoutParams(size, size));
        LinearLayout.LayoutParams hueParams = new LinearLayout.LayoutParams(hueWidth, size);
        hueParams.leftMargin = spacing;
        row.addView(mHue, hueParams);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(spacing, spacing, spacing, spacing);
        content.addView(row);
        // Spans the full row, size + spacing + hueWidth, and is as tall as the hue strip is wide.
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(size + spacing + hueWidth, hueWidth);
        previewParams.topMargin = spacing;
        content.addView(mPreview, previewParams);
        // Paints the starting colour before the dialog exists.
        colorChanged();

        mDialog = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onOk(AmbilWarnaDialog.this, getColor());
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null)
                            listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .create();
    }

    public void show() {
        mDialog.show();
    }

    private int getColor() {
        // HSVToColor gives full alpha, so the result is always opaque.
        return Color.HSVToColor(mHsv);
    }

    private void colorChanged() {
        mPreview.setBackgroundColor(getColor());
        mSatVal.invalidate();
        mHue.invalidate();
    }

    private static float clamp(float v) {
        // Pins drags past the view's edges to the 0 to 1 range.
        return Math.max(0f, Math.min(1f, v));
    }

    /**
     * 饱和度/明度方块
     */
    private class SatValView extends View {
        private final Paint mPaint = new Paint();
        private final Paint mMarker = new Paint(Paint.ANTI_ALIAS_FLAG);

        SatValView(Context context) {
            super(context);
            mMarker.setStyle(Paint.Style.STROKE);
            mMarker.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            mMarker.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            // Fully saturated, full-value colour of the current hue, used as the right end of the
            // square.
            int pureHue = Color.HSVToColor(new float[]{mHsv[0], 1f, 1f});
            Shader value = new LinearGradient(0, 0, 0, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
            Shader saturation = new LinearGradient(0, 0, w, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP);
            // Multiplying the two gradients gives a white top-left corner, the pure hue at
            // top-right and black along the bottom.
            mPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
            canvas.drawRect(0, 0, w, h, mPaint);
            // The marker sits at saturation across and at 1 − value down, the inverse of the touch
            // mapping.
            canvas.drawCircle(mHsv[1] * w, (1f - mHsv[2]) * h, 6 * getResources().getDisplayMetrics().density, mMarker);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Handles every event kind, down, move and up alike. Returning true keeps the rest of
            // the gesture coming here.
            mHsv[1] = clamp(event.getX() / getWidth());
            // For example, a touch at the centre gives saturation 0.5 and value 0.5; from red this
            // is roughly (128, 64, 64).
            mHsv[2] = 1f - clamp(event.getY() / getHeight());
            colorChanged();
            return true;
        }
    }

    /**
     * 色相竖条
     */
    private class HueView extends View {
        private final Paint mPaint = new Paint();
        private final Paint mMarker = new Paint();

        HueView(Context context) {
            super(context);
            mMarker.setColor(Color.WHITE);
            mMarker.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            int[] colors = new int[7];
            // Seven stops at 0, 60 … 360 degrees, with 360 % 360 = 0, so the strip starts and ends
            // on red. A null positions array spaces the stops evenly.
            for (int i = 0; i < colors.length; i++)
                colors[i] = Color.HSVToColor(new float[]{(i * 60f) % 360f, 1f, 1f});
            mPaint.setShader(new LinearGradient(0, 0, 0, h, colors, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, mPaint);
            // For example, hue 180 (cyan) puts the line halfway down.
            float y = mHsv[0] / 360f * h;
            canvas.drawLine(0, y, w, y, mMarker);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float hue = 360f * clamp(event.getY() / getHeight());
            // The bottom edge gives 360, stored as 0, which is the same red. This keeps the hue
            // within 0 to below 360.
            mHsv[0] = hue >= 360f ? 0f : hue;
            colorChanged();
            return true;
        }
    }
}
