/*
 * Paints each stored rect as a filled block in the object's colour, blended with MULTIPLY so the
 * page content underneath stays visible through it.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class HighlightObject extends NoteObject {
	public HighlightObject(int iPageIndex, int iLineType) {
		super(iPageIndex, iLineType);
	}

	public void draw(Canvas canvas, Paint paint, Point offset, float scale) {
		super.draw(canvas, paint, offset, scale);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		for (int i = 0; i < rects.size(); i++) {
			Rect rect = PointtoDP(rects.get(i), scale);
			rect.offset(offset.x, offset.y);
			canvas.drawRect(rect, paint);
		}
		// Resets the transfer mode so the caller's paint does not keep MULTIPLY for later drawing.
		paint.setXfermode(null);
	}

}
