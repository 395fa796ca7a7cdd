/*
 * Draws a white square outline inside a 24dp box, with a stroke about one dp wide. When
 * showCross(true) has been set, it also draws both diagonals, making an X across the square.
 */
package com.drarorel.android.component.ambilwarna.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AmbilWarnaPrefWidgetView extends View {

	float rectSize;
	float strokeWidth;
	Paint paint;
	boolean drawCross;

	public AmbilWarnaPrefWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);

		float density = context.getResources().getDisplayMetrics().density;
		// Converts 24dp to pixels, rounded to the nearest whole pixel: at density 2.0 this gives
		// floor(48.5) = 48.
		rectSize = (float) Math.floor((24 * density) + 0.5);
		strokeWidth = (float) Math.floor((1 * density) + 0.5);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
	}

	public void showCross(boolean showCross) {
		this.drawCross = showCross;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Each edge is inset by strokeWidth, so the stroke, which is centred on the path, stays
		// inside the square.
		canvas.drawRect(strokeWidth, strokeWidth, rectSize - strokeWidth, rectSize - strokeWidth, paint);

		if (drawCross) {
			canvas.drawLine(strokeWidth, strokeWidth, rectSize - strokeWidth, rectSize - strokeWidth, paint);
			canvas.drawLine(strokeWidth, rectSize - strokeWidth, rectSize - strokeWidth, strokeWidth, paint);
		}
	}

}
