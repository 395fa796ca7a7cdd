/*
 * Shows a translucent overlay over a view of the given width and height, on which the user drags
 * or resizes a rectangle to choose a screenshot area. init sizes a default centred rectangle and,
 * when a Handler was given, posts it as a SCREEN_SHOT message. onTouchEvent hit-tests the touch
 * against the rectangle, moveOrResize applies each move's delta to a working copy, and finger-up
 * posts the final rectangle. onDraw dims everything outside the rectangle and draws corner and
 * edge handle marks, or dims the whole view with a prompt when the rectangle is empty.
 */
package com.drarorel.android.component.screenshot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drarorel.android.component.R;

public class DrawView extends View {
	/**
	 * Message what-code posted to the Handler; the message's obj is always a new Rect copied from
	 * box, so the receiver never shares the live selection.
	 */
	public static final int SCREEN_SHOT = 0x100;

	private static final String TAG = "DrawView";
	private Paint paint;
	private Handler mHandler;
	private Context mContext;
	private String mText;
	private int mTextWidth;
	/**拖拽大小和调整大小的方框的尺寸*/
	private int resize_box_width;
	private int mWidth, mHeight;
	/**控制是否画辅助调整位置的方框*/
	private boolean mDrawResize = true;

	/**
	 * Current selection in view pixels; an empty rect means no selection, which makes onDraw show
	 * the prompt text instead.
	 */
	private Rect box = new Rect();
	/**
	 * Unsorted working copy that touch moves change; box is refreshed from it and sorted, so a
	 * dragged edge stays the same field even after crossing the opposite edge.
	 */
	private Rect boxForResize = new Rect();
	/**
	 * Pointer position at the previous touch event, used to turn each move into a relative delta.
	 */
	private float mLastx2, mLasty2;

	/**调整大小的Handler位置*/
	private int resizeBoxHit = -1;

	/**
	 * Builds the view without a Handler, so no SCREEN_SHOT messages are ever posted.
	 */
	public DrawView(Context context, int width, int height, int flags) {
		super(context);
		this.mContext = context;
		mWidth = width;
		mHeight = height;
		init();
	}

	public DrawView(Context context, int width, int height, Handler handler) {
		super(context);
		this.mContext = context;
		mWidth = width;
		mHeight = height;
		mHandler = handler;
		init();
	}

	/**
	 * Text width and handle size must be measured here because onDraw and resizeBoxHitTest use
	 * them on every frame and touch.
	 */
	private void init() {
		paint = new Paint(Paint.DITHER_FLAG);
		paint.setStrokeWidth(2.0f * mContext.getResources().getDisplayMetrics().density + 0.5f);
		paint.setAntiAlias(true);
		int text_size = mContext.getResources().getDimensionPixelSize(R.dimen.screenshot_text_size);
		paint.setTextSize(text_size);
		mText = mContext.getString(R.string.text_screenshot_prompt);
		resize_box_width = mContext.getResources().getDimensionPixelSize(R.dimen.resize_box_width);

		// prepare text width for draw screenshot text
		mTextWidth = (int) paint.measureText(mText);

		// default touch area to center
		box.left = mWidth / 2;
		box.right = box.left;
		box.top = mHeight / 2;
		box.bottom = box.top;

		// default resize area
		if (mWidth < mHeight) {
			// For a 1080x1920 portrait view the centre is (540,960), and this inset gives 180,640
			// to 900,1280: two thirds of the width and one third of the height.
			box.inset(-mWidth / 3, -mHeight / 6);
		} else {
			box.inset(-mWidth / 6, -mHeight / 3);
		}

		if (mHandler != null) {
			// Posts the default area after 100 ms, sending a copy so later touches do not change
			// what the receiver gets.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(SCREEN_SHOT, new Rect(box)), 100);
		}
	}

	/**
	 * Returns the live field rather than a copy, so later touches change what the caller holds.
	 */
	public Rect getBound() {
		return box;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final Rect touchBlock = box;
		Path path = new Path();

		// draw touch area
		if (!touchBlock.isEmpty()) {

			paint.setColor(Color.BLUE);
			paint.setStyle(Style.STROKE);

			// draw resize handler
			if (mDrawResize) {
				// These indices only pick the mark shape in addResizeBox and do not match the hit
				// codes used by resizeBoxHitTest and moveOrResize.
				addResizeBox(path, touchBlock.left, touchBlock.top, 1);
				addResizeBox(path, touchBlock.left, touchBlock.bottom, 4);
				addResizeBox(path, touchBlock.right, touchBlock.top, 2);
				addResizeBox(path, touchBlock.right, touchBlock.bottom, 3);

				addResizeBox(path, touchBlock.centerX(), touchBlock.top, 5);
				addResizeBox(path, touchBlock.centerX(), touchBlock.bottom, 6);
				addResizeBox(path, touchBlock.left, touchBlock.centerY(), 7);
				addResizeBox(path, touchBlock.right, touchBlock.centerY(), 8);
			}
			canvas.drawPath(path, paint);

			paint.setStyle(Style.FILL);
			// The four fills cover the bands above, below, left and right of the selection, so the
			// selection itself stays undimmed.
			paint.setColor(0x40101010);

			final Rect rect = new Rect();

			rect.set(0, 0, getWidth(), touchBlock.top);
			canvas.drawRect(rect, paint);

			rect.set(0, touchBlock.bottom, getWidth(), getHeight());
			canvas.drawRect(rect, paint);

			rect.set(0, touchBlock.top, touchBlock.left, touchBlock.bottom);
			canvas.drawRect(rect, paint);

			rect.set(touchBlock.right, touchBlock.top, getWidth(), touchBlock.bottom);
			canvas.drawRect(rect, paint);
		} else {
			paint.setStyle(Style.FILL);
			paint.setColor(0x40101010);
			canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);

			paint.setColor(Color.WHITE);
			// Centred horizontally by the width measured in init; the y value is the text
			// baseline, not its centre.
			canvas.drawText(mText, (getWidth() - mTextWidth) / 2, getHeight() / 2, paint);
		}
	}

	/**
	 * Always returns true so the view keeps receiving the MOVE and UP events that follow a DOWN.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				resizeBoxHit = -1;
				if (!box.isEmpty()) {
					resizeBoxHit = resizeBoxHitTest(box, (int) event.getX(), (int) event.getY());
					Log.d(TAG, "resizeBoxHit:" + resizeBoxHit);
					Log.d(TAG, "x=" + event.getX() + ", y=" + event.getY());
					Log.d(TAG, box.toShortString());
					// The working copy restarts from the sorted box on each new touch.
					boxForResize.set(box);
				} else {
					// An empty box starts a new selection at the touch point, grown from its
					// bottom-right corner.
					box.set((int) event.getX(), (int) event.getY(), (int) event.getX(), (int) event.getY());
					boxForResize.set(box);
					// Code 4 moves right and bottom, so the drag grows the new box from its
					// anchored top-left point.
					resizeBoxHit = 4;
				}
				mLastx2 = event.getX();
				mLasty2 = event.getY();

				mDrawResize = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();

				if (resizeBoxHit != -1) {
					// The delta is relative to the last event, so each MOVE changes the rect only
					// by the finger's latest step.
					moveOrResize(boxForResize, resizeBoxHit, (int) (x - mLastx2), (int) (y - mLasty2));
					box.set(boxForResize);
					// Sorting swaps edges that crossed, keeping box valid for isEmpty, width and
					// drawing.
					box.sort();
				}

				mLastx2 = x;
				mLasty2 = y;

				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				mDrawResize = true;

				Log.d(TAG, box.toShortString());

				// A box of 5 pixels or less in either direction counts as a tap and clears the
				// selection instead of posting it.
				if (box.width() > 5 && box.height() > 5) {
					if (mHandler != null) {
						mHandler.sendMessage(mHandler.obtainMessage(SCREEN_SHOT, new Rect(box)));
					}
				} else {
					box.setEmpty();
				}

				invalidate();

				break;
		}

		return true;
	}

	/**
	 * Tests squares of side resize_box_width centred on each handle point in fixed order, and the
	 * first match wins, so handles take priority over the interior. Codes: 0 top-left, 1
	 * top-centre, 2 top-right, 3 right-centre, 4 bottom-right, 5 bottom-centre, 6 bottom-left, 7
	 * left-centre, 8 inside, -1 miss. With box 180,640 to 900,1280 and width 48, the touch
	 * (190,650) falls in 156,616 to 204,664 and returns 0.
	 */
	public int resizeBoxHitTest(Rect touchBlock, int x, int y) {
		int half_w = resize_box_width / 2;
		Rect test = new Rect();

		test.set(touchBlock.left - half_w, touchBlock.top - half_w, touchBlock.left + half_w, touchBlock.top + half_w);
		if (test.contains(x, y)) {
			return 0;
		}

		test.set(touchBlock.centerX() - half_w, touchBlock.top - half_w, touchBlock.centerX() + half_w, touchBlock.top + half_w);
		if (test.contains(x, y)) {
			return 1;
		}

		test.set(touchBlock.right - half_w, touchBlock.top - half_w, touchBlock.right + half_w, touchBlock.top + half_w);
		if (test.contains(x, y)) {
			return 2;
		}

		test.set(touchBlock.right - half_w, touchBlock.centerY() - half_w, touchBlock.right + half_w, touchBlock.centerY() + half_w);
		if (test.contains(x, y)) {
			return 3;
		}
		test.set(touchBlock.right - half_w, touchBlock.bottom - half_w, touchBlock.right + half_w, touchBlock.bottom + half_w);
		if (test.contains(x, y)) {
			return 4;
		}
		test.set(touchBlock.centerX() - half_w, touchBlock.bottom - half_w, touchBlock.centerX() + half_w, touchBlock.bottom + half_w);
		if (test.contains(x, y)) {
			return 5;
		}
		test.set(touchBlock.left - half_w, touchBlock.bottom - half_w, touchBlock.left + half_w, touchBlock.bottom + half_w);
		if (test.contains(x, y)) {
			return 6;
		}
		test.set(touchBlock.left - half_w, touchBlock.centerY() - half_w, touchBlock.left + half_w, touchBlock.centerY() + half_w);
		if (test.contains(x, y)) {
			return 7;
		}

		// Checked only after every handle, so a touch near an edge handle resizes rather than
		// moves.
		if (touchBlock.contains(x, y)) {
			return 8;
		}

		return -1;

	}

	/**
	 * Each corner mark has arms of length d, a third of resize_box_width, and each mid-edge bar
	 * spans d centred on the point; for width 48, d is 16 and h is 8.
	 */
	protected void addResizeBox(Path box, int x, int y, int index) {
		int d = resize_box_width / 3;
		int h = d / 2;

		switch (index) {
			case 1:
				// ###
				// #
				// #
				box.moveTo(x, y + d);
				box.lineTo(x, y);
				box.lineTo(x + d, y);
				break;
			case 2:
				// ###
				//   #
				//   #
				box.moveTo(x - d, y);
				box.lineTo(x, y);
				box.lineTo(x, y + d);
				break;
			case 3:
				//   #
				//   #
				// ###
				box.moveTo(x, y - d);
				box.lineTo(x, y);
				box.lineTo(x - d, y);
				break;
			case 4:
				// #
				// #
				// ###
				box.moveTo(x, y - d);
				box.lineTo(x, y);
				box.lineTo(x + d, y);
				break;
			case 5:
			case 6:
				// ###
				box.moveTo(x - h, y);
				box.lineTo(x + h, y);
				break;
			case 7:
			case 8:
				// #
				// #
				// #
				box.moveTo(x, y - h);
				box.lineTo(x, y + h);
				break;
		}
	}

	/**
	 * Takes the hit codes from resizeBoxHitTest: codes 0 to 7 shift only the edges touching that
	 * handle, code 8 moves the whole rect, and any other code leaves it unchanged. The result may
	 * be unsorted, and the caller sorts it.
	 */
	public void moveOrResize(Rect block, int hit, int deltaX, int deltaY) {
		switch (hit) {
			case 0:
				block.left += deltaX;
				block.top += deltaY;
				break;
			case 1:
				block.top += deltaY;
				break;
			case 2:
				block.top += deltaY;
				block.right += deltaX;
				break;
			case 3:
				block.right += deltaX;
				break;
			case 4:
				block.right += deltaX;
				block.bottom += deltaY;
				break;
			case 5:
				block.bottom += deltaY;
				break;
			case 6:
				block.left += deltaX;
				block.bottom += deltaY;
				break;
			case 7:
				block.left += deltaX;
				break;
			case 8:
				block.offset(deltaX, deltaY);
				break;
		}
	}
}
