/*
 * Draws one or two stacked pages onto a view that is placed by hand. layoutView sizes and places
 * it over a page box grown by mRender.t_offset on every side, and onDraw paints the top page at
 * (t_offset, t_offset) with the bottom page, if any, directly below it. For each page it asks
 * MyView for the cached image, using a white box while none is ready. It then layers the notes,
 * the pencil curve and the text selection over the image, using the page's origin in the tile and
 * mRender's scale for that page. Until setViewPages gives it pages, the tile draws nothing.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PixmapObject;
import com.drarorel.android.cajreader.SelectedTextObject;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.note.PageNoteObjects;

/**
 * The tile of one visible page inside PageRender.MyView: it draws the page image the render thread
 * made, the page's notes, the text selection and the pencil stroke in progress. The tile reaches
 * t_offset pixels past each side of the page box, so the resize boxes and anchors at the page's
 * edge are drawn too; the page itself starts at (t_offset, t_offset) in the tile.
 */
public class TiledView extends View
{
	private final PageRender mRender;
	private final Paint mPaint = new Paint();
	/**
	 * Null until setViewPages is called; while it is null, onDraw skips the page.
	 */
	private LayoutObject mTopPage;
	/**
	 * Optional second page, drawn starting exactly where the top page's height ends.
	 */
	private LayoutObject mBottomPage;

	public TiledView(Context context, PageRender render)
	{
		super(context);
		mRender = render;
	}

	/**
	 * The pages this tile shows: the top one, and a second one below it or null.
	 */
	public void setViewPages(LayoutObject top, LayoutObject bottom)
	{
		mTopPage = top;
		mBottomPage = bottom;
		invalidate();
	}

	public LayoutObject getTopPageObject()
	{
		return mTopPage;
	}

	public int getTopPage()
	{
		// Gives 0 while no page is set.
		return mTopPage == null ? 0 : mTopPage.page;
	}

	/**
	 * Places the tile over the page box (l, t, r, b) of MyView, which lays out no child itself.
	 */
	public void layoutView(int l, int t, int r, int b)
	{
		// Size and position both grow by offset on each side. With offset 20, the box (100, 200,
		// 700, 1000) becomes a 640 x 840 tile laid out at (80, 180, 720, 1020). measure runs
		// before layout so the measured size matches the frame it is given.
		int offset = mRender.t_offset;
		measure(MeasureSpec.makeMeasureSpec(r - l + offset * 2, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(b - t + offset * 2, MeasureSpec.EXACTLY));
		layout(l - offset, t - offset, r + offset, b + offset);
		invalidate();
	}

	/** Stops the page-turn animation of a tile that is taken away. */
	public void close()
	{
		clearAnimation();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int y = mRender.t_offset;
		if (mTopPage != null)
			y += drawPage(canvas, mTopPage, y);
		if (mBottomPage != null)
			drawPage(canvas, mBottomPage, y);
	}

	/** Draws one page with its top at y; returns its height. */
	private int drawPage(Canvas canvas, LayoutObject lo, int y)
	{
		PageRender.MyView myview = mRender.getMyview();
		int x = mRender.t_offset;
		Rect dst = new Rect(x, y, x + lo.width, y + lo.height);
		// High priority because this page is on screen now. The result may be null while the
		// render thread has not produced the image yet.
		PixmapObject pm = myview.getPageImage(lo.page, lo.scale, ImageCacheObject.PRIORITY_HIGH);
		Bitmap bitmap = pm == null ? null : pm.getBitmap();
		// The paint is shared by the image and all overlays, so reset clears anything the previous
		// page's notes or selection left on it.
		mPaint.reset();
		// A missing or recycled bitmap is replaced by a white box of the page's size, because
		// drawing a recycled bitmap would throw.
		if (bitmap != null && !bitmap.isRecycled())
		{
			mPaint.setFilterBitmap(true);
			// A null source rect scales the whole bitmap into dst; filtering smooths the scaling.
			canvas.drawBitmap(bitmap, null, dst, mPaint);
		}
		else
		{
			mPaint.setColor(Color.WHITE);
			canvas.drawRect(dst, mPaint);
		}

		// Page origin in tile coordinates. All overlays get the same origin and scale, so they
		// line up with the image.
		Point offset = new Point(x, y);
		float scaleF = mRender.getScaleF(lo.page);
		// Draw order sets stacking: notes (only when MyView allows them), then the pencil curve,
		// then the selection on top.
		if (myview.canShowNote())
		{
			PageNoteObjects notes = myview.getPageObjects(lo.page, false);
			if (notes != null)
				notes.draw(canvas, mPaint, offset, scaleF);
		}
		NoteObject curve = myview.getCurveObject(lo.page);
		if (curve != null)
			curve.draw(canvas, mPaint, offset, scaleF);
		SelectedTextObject selection = mRender.getSelectTextObject(lo.page);
		if (selection != null)
			selection.draw(canvas, mPaint, offset, scaleF);
		return lo.height;
	}
}
