/*
 * Draws a text selection over a page and tests touches against its two drag anchors. The
 * rectangles in the inherited rects list are converted by PointtoDP at the given zoom percent. The
 * first rectangle gives the top-left anchor and the last gives the bottom-right one. draw
 * multiplies the highlight color over the page, then paints each anchor as a filled circle, a ring
 * and a vertical bar. StaticData.init must have run first for the anchor sizes to be nonzero, and
 * rects must hold at least one rectangle.
 */
package com.drarorel.android.cajreader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.drarorel.android.cajreader.note.NoteObject;

/**
 * 本类用来维护选择文本时,选择框的效果绘制以及相关命中测试
 *
 */
public class SelectedTextObject extends NoteObject {

    /**
     * This class only stores this value for callers and never reads it itself.
     */
    private int mSelectWordPos;

    public int getSelectWordPos() {
        return mSelectWordPos;
    }

    public void setSelectWordPos(int mSelectWordPos) {
        this.mSelectWordPos = mSelectWordPos;
    }

    public SelectedTextObject() {
        super(11, Color
                .argb(0xff, 0x00, 0xb3, 0xff));
    }

    /**
     * Returns the corner in the units stored in rects, before PointtoDP conversion, and throws if
     * rects is empty.
     */
    public Point getTopLeftPoint() {
        Point p = new Point(rects.get(0).left, rects.get(0).top);
        return p;
    }

    /**
     * Uses the last rectangle, so for a single-rectangle selection both points come from the same
     * rectangle.
     */
    public Point getBottomRightPoint() {
        Point p = new Point(rects.get(rects.size() - 1).right, rects.get(
                rects.size() - 1).bottom);
        return p;
    }

    /**
     * 判断触摸点是否在文本选择框的角点上
     *
     * @param x
     * @param y
     * @param percent
     * @return 对应角点的index(0-1) 返回-1表示没有对应的角点
     */
    public int anchorHitTest(int x, int y, float percent) {
        Rect dp;
        // r is reused for both anchor boxes, so each field is overwritten before each contains
        // test.
        Rect r = new Rect();

        // top left
        dp = PointtoDP(rects.get(0), percent);
        // The box is a square outside the corner, e.g. a corner at (100,200) with width 40 gives
        // left 60, top 160, right 100, bottom 200; Rect.contains excludes the right and bottom
        // edges.
        r.top = dp.top - StaticData.text_select_anchor_hittest_width;
        r.bottom = dp.top;
        r.left = dp.left - StaticData.text_select_anchor_hittest_width;
        r.right = dp.left;

        if (r.contains(x, y))
            return 0;

        // bottom right
        if (rects.size() > 1)
            dp = PointtoDP(rects.get(rects.size() - 1), percent);
        r.bottom = dp.bottom + StaticData.text_select_anchor_hittest_width;
        r.top = dp.bottom;
        r.right = dp.right + StaticData.text_select_anchor_hittest_width;
        r.left = dp.right;

        // The top-left box is tested first, so a touch inside both boxes returns 0.
        if (r.contains(x, y))
            return 1;

        return -1;

    }

    @Override
    public void draw(Canvas canvas, Paint paint, Point offset, float percent) {
        super.draw(canvas, paint, offset, percent);

        paint.setColor(color);

        paint.setStyle(Paint.Style.FILL);
        // MULTIPLY darkens the page under each rectangle instead of covering it, so the selected
        // text stays visible.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        for (int i = 0; i < rects.size(); i++) {
            Rect r = PointtoDP(rects.get(i), percent);
            r.offset(offset.x, offset.y);
            canvas.drawRect(r, paint);
        }

        // The transfer mode must be cleared here, or the anchors would also be multiplied.
        paint.setXfermode(null);

        Rect dp = PointtoDP(rects.get(0), percent);
        // Unlike anchorHitTest, drawing shifts each rectangle by offset.
        dp.offset(offset.x, offset.y);

        // top left anchor
        paint.setColor(Color.argb(255, 0x00, 0x80, 0xff));
        int anchor_r = StaticData.text_select_anchor_width / 2;
        // The filled circle sits anchor_r above the top edge and 3 pixels left of it; its radius
        // is 2 smaller than the ring drawn next.
        canvas.drawCircle(dp.left - 3, dp.top - anchor_r, anchor_r - 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.f);
        canvas.drawCircle(dp.left - 3, dp.top - anchor_r, anchor_r, paint);
        paint.setStrokeWidth(2.f);
        // A vertical bar joins the anchor circle to the first line along its left edge.
        canvas.drawLine(dp.left - 3, dp.top, dp.left - 3, dp.bottom, paint);

        // bottom right anchor
        if (rects.size() > 1) {
            dp = PointtoDP(rects.get(rects.size() - 1), percent);
            dp.offset(offset.x, offset.y);
        }
        // Style goes back to FILL because the top-left anchor left the paint in STROKE.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(dp.right + 3, dp.bottom + anchor_r, anchor_r - 2,
                paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.f);
        canvas.drawCircle(dp.right + 3, dp.bottom + anchor_r, anchor_r, paint);
        paint.setStrokeWidth(2.f);
        // The shared paint is left in STROKE style with width 2 and the anchor color, so callers
        // that reuse it must reset these.
        canvas.drawLine(dp.right + 3, dp.top, dp.right + 3, dp.bottom, paint);
    }

}
