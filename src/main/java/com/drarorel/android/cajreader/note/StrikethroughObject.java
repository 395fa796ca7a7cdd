/*
 * Draws a strikethrough annotation as one horizontal line through the vertical centre of each
 * rectangle in the inherited rects list. Each rectangle is scaled with PointtoDP and shifted by
 * the offset, and the stroke uses the object's colour with a fixed width of 2 that ignores scale.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class StrikethroughObject extends NoteObject {

	public StrikethroughObject(int type,int page) {
		
		super(type,page);		
		
	}	
	@Override
	public void draw(Canvas c, Paint paint, Point offset, float scale) {
		super.draw(c, paint, offset, scale);		
		
		
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		Rect rect;
		for (int i = 0; i < rects.size(); i++)
		{
			rect = PointtoDP(rects.get(i),scale);
		    rect.offset(offset.x, offset.y);          
	        c.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), paint);
		}
		
	}	
}
