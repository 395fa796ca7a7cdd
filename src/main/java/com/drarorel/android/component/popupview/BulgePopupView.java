/*
 * Wraps any content view in a Bulge, a container that draws a rounded speech bubble with a
 * triangular pointer and pads the content away from it. showAtLocation(View, Rect) first settles
 * the size, using fixed values or the measured size. It then picks a horizontal position and which
 * side of the anchor to open on. It tells the Bulge where the pointer goes, and only after that
 * shows or moves the window. Padding on the pointer side always adds mArrowHeight, so the measured
 * height is the same whichever side the pointer ends up on.
 */
package com.drarorel.android.component.popupview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.drarorel.android.component.R;

/**
 * 气泡弹出窗：内容放在带尖角的气泡里，显示在目标区域的上方或下方（哪边空间大放哪边），
 * 尖角指向目标区域的中心。
 */
public class BulgePopupView extends PopupWindow {

    /**
     * The content is added after super(), because the Bulge must already be the window's content
     * view; width and height may be WRAP_CONTENT, which showAtLocation replaces with the measured
     * size.
     */
    public BulgePopupView(Context context, View contentView, int width, int height) {
        super(new Bulge(context), width, height);
        ((Bulge) getContentView()).addView(contentView);
    }

    /**
     * 按内容的自然大小测量（加上气泡的边距和尖角）
     */
    public void measureContentView() {
        // Passing UNSPECIFIED as the whole spec means mode UNSPECIFIED with size 0, so the Bulge
        // reports its natural size including the padding from setArrow.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * 显示在 anchor（parent窗口中的坐标）附近；已显示时移到新位置。
     */
    public void showAtLocation(View parent, Rect anchor) {
        Bulge bulge = (Bulge) getContentView();
        int w = getWidth();
        int h = getHeight();
        // Only a non-positive dimension, such as the WRAP_CONTENT or MATCH_PARENT constants or
        // zero, is replaced by the measured one; a fixed positive size is kept.
        if (w <= 0 || h <= 0) {
            measureContentView();
            w = w > 0 ? w : bulge.getMeasuredWidth();
            h = h > 0 ? h : bulge.getMeasuredHeight();
        }
        DisplayMetrics metrics = parent.getResources().getDisplayMetrics();
        int margin = parent.getResources().getDimensionPixelSize(R.dimen.arrow_margin);

        // 横向：右边放不下时右端对齐目标（不越过左边缘）；目标比气泡宽时居中于目标
        int left = anchor.left;
        // Example with a screen 1080 wide and w=400: anchor 800..900 gives 800+400>1080, so
        // left=max(0,900-400)=500. Anchor 100..700 is wider than the bubble, so left=400-200=200.
        if (anchor.left + w > metrics.widthPixels)
            left = Math.max(0, anchor.right - w);
        else if (anchor.width() > w)
            left = anchor.centerX() - w / 2;
        // arrowX is relative to the bubble's left edge and is clamped into [margin, w-margin];
        // with left=500 and centerX=850 it is 350 unless the margin pushes it in.
        int arrowX = Math.max(margin, Math.min(anchor.centerX() - left, w - margin));

        // 纵向：上方空间更大时放在目标上方，放不下则贴着窗口顶部
        boolean onTop = anchor.top > metrics.heightPixels - anchor.bottom;
        // Clamping to 0 lets a bubble taller than the room above cover part of the anchor.
        int top = onTop ? Math.max(0, anchor.top - h) : anchor.bottom;

        // setArrow must run before showing or updating so the padding and pointer match the chosen
        // side; update with -1,-1 keeps the current size.
        bulge.setArrow(onTop, arrowX);
        if (isShowing())
            update(left, top, -1, -1);
        else
            showAtLocation(parent, Gravity.NO_GRAVITY, left, top);
    }

    /**
     * 画气泡背景的容器，尖角在上边（气泡在目标下方）或下边（气泡在目标上方）。
     */
    static class Bulge extends FrameLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mArrowHeight;
        private final int mPadding;
        private boolean mArrowDown;
        private int mArrowX;

        Bulge(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; without this call no bubble would be painted.
            setWillNotDraw(false);
            mPaint.setColor(getResources().getColor(R.color.cw_bulge_bg));
            mArrowHeight = getResources().getDimensionPixelSize(R.dimen.cw_bulge_arrow_height);
            mPadding = getResources().getDimensionPixelSize(R.dimen.cw_bulge_padding);
            // Sets the initial pointer-on-top padding so the first measure already includes the
            // pointer height.
            setArrow(false, 0);
        }

        void setArrow(boolean down, int x) {
            mArrowDown = down;
            mArrowX = x;
            // The pointer side gets mArrowHeight of extra padding, so content never overlaps the
            // triangle.
            setPadding(mPadding, mPadding + (down ? 0 : mArrowHeight), mPadding, mPadding + (down ? mArrowHeight : 0));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            float top = mArrowDown ? 0 : mArrowHeight;
            float bottom = mArrowDown ? h - mArrowHeight : h;
            // The triangle's base is 2*mArrowHeight wide, so its centre is clamped into
            // [mArrowHeight, w-mArrowHeight] to keep the base inside the bubble width.
            int x = Math.max(mArrowHeight, Math.min(mArrowX, w - mArrowHeight));
            mPath.reset();
            // The corner radius reuses mPadding, so the content sits inside the rounded corners.
            mPath.addRoundRect(new RectF(0, top, w, bottom), mPadding, mPadding, Path.Direction.CW);
            if (mArrowDown) {
                mPath.moveTo(x - mArrowHeight, bottom);
                mPath.lineTo(x, h);
                mPath.lineTo(x + mArrowHeight, bottom);
            } else {
                mPath.moveTo(x - mArrowHeight, top);
                mPath.lineTo(x, 0);
                mPath.lineTo(x + mArrowHeight, top);
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
