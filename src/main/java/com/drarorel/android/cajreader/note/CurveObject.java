/*
 * Holds a freehand drawing as a list of strokes, each a list of points, plus the stroke currently
 * being built. Points go into the open stroke through addPoint, which also grows a bounding box,
 * and addCurve commits it. load replays that sequence for each curve element, save writes only
 * committed strokes, and draw renders committed strokes and then the open one as connected line
 * segments. Hit testing uses the bounding box alone, and the move and resize hooks do nothing.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class CurveObject extends NoteObject {

	private static final String TAG = "CurveObject";
	public int lineStyle = 0;
	public int lineType = 0;
	public int lineWidth = 300;
	/**
	 * Open stroke being collected; it is replaced by a fresh list on every addCurve call.
	 */
	private ArrayList<Point> mPoints = new ArrayList<Point>();
	/**
	 * Total points across committed strokes only; pointCount adds the open stroke on top.
	 */
	private int mPointCount = 0;
	private ArrayList<ArrayList<Point>> mCurves = new ArrayList<ArrayList<Point>>();

	/**
	 * Bounding box as min x/y and max x/y; starting at MAX/MIN means the first added point sets
	 * all four.
	 */
	private int x1;
	private int y1;
	private int x2;
	private int y2;

	public CurveObject() {
		super(7, Color.RED);
		canSelect = true;
		x1 = Integer.MAX_VALUE;
		y1 = Integer.MAX_VALUE;
		x2 = Integer.MIN_VALUE;
		y2 = Integer.MIN_VALUE;
	}

	public CurveObject(int iPageIndex, int iLineType) {
		super(iPageIndex, iLineType);
		canSelect = true;
		x1 = Integer.MAX_VALUE;
		y1 = Integer.MAX_VALUE;
		x2 = Integer.MIN_VALUE;
		y2 = Integer.MIN_VALUE;
	}

	public void addPoint(Point pt) {
		mPoints.add(pt);
		if (pt.x < x1)
			x1 = pt.x;
		if (pt.y < y1)
			y1 = pt.y;
		if (pt.x > x2)
			x2 = pt.x;
		if (pt.y > y2)
			y2 = pt.y;
	}

	public void addCurve() {
		// Strokes with fewer than two points are dropped, so every committed stroke has a segment
		// to draw and draw can read index 0 safely; their points still stay in the bounding box.
		if (mPoints.size() >= 2) {
			mCurves.add(mPoints);
			mPointCount = mPointCount + mPoints.size();
		}
		mPoints = new ArrayList<Point>();
	}

	public int pointCount() {
		return mPointCount + mPoints.size();
	}

	@Override
	public void setCenterPoint(int x, int y) {

	}

	public void sort() {

	}

	public int resizeBoxHitTest(int x, int y, float scale) {
		return -1;
	}

	public void moveOrResize(int offsetx, int offsety, int nHit) {

	}

	public boolean hitTest(Point ptFocus) {
		// With no points the box is inverted (left greater than right), and Rect.contains returns
		// false for such a rect, so nothing is hit.
		return bounds().contains((int) (ptFocus.x), (int) (ptFocus.y));
	}

	public Rect bounds() {
		Rect rc = new Rect();
		rc.set(x1, y1, x2, y2);
		Log.d(TAG, "Bound:" + rc.toShortString());
		return rc;
	}

	private void loadPoint(NodeList list) {
		if (null != list) {
			int count = list.getLength();
			for (int j = 0; j < count; j++) {
				Node pt = list.item(j);
				if (pt.getNodeName().equals("PT")) {
					NamedNodeMap attrs = pt.getAttributes();
					int x = Integer.parseInt(attrs.getNamedItem("x")
							.getNodeValue());
					int y = Integer.parseInt(attrs.getNamedItem("y")
							.getNodeValue());
					this.addPoint(new Point(x, y));
				}
			}
		}
	}

	public void load(Node nd) {
		// 读属性
		loadProperty(nd);
		// 读线性
		NamedNodeMap nDMap = nd.getAttributes();
		Node mode = nDMap.getNamedItem("LineStyle");
		if (null != mode) {
			lineStyle = Integer.parseInt(mode.getNodeValue());
		}

		mode = nDMap.getNamedItem("Width");
		if (null != mode) {
			lineWidth = Integer.parseInt(mode.getNodeValue());
		}

		mode = nDMap.getNamedItem("LineType");
		if (null != mode) {
			lineType = Integer.parseInt(mode.getNodeValue());
		}

		// 读子节点
		NodeList list = nd.getChildNodes();
		if (null != list) {
			int count = list.getLength();
			for (int i = 0; i < count; i++) {
				Node subNode = list.item(i);
				// Each curve element's PT children fill the open stroke and addCurve commits it at
				// once, so strokes from the file never mix.
				if (subNode.getNodeName().equals("curve")) {
					NodeList pointList = subNode.getChildNodes();
					this.loadPoint(pointList);
					this.addCurve();
				}
			}
		}
	}

	public void save(XmlSerializer xltag) {
		// 输出属性
		saveProperty(xltag);
		try {
			xltag.attribute("", "LineStyle", Integer.toString(lineStyle));
			xltag.attribute("", "Width", Integer.toString(lineWidth));
			xltag.attribute("", "LineType", Integer.toString(lineType));

			// The open stroke in mPoints is not written; only strokes committed through addCurve
			// survive a save.
			for (ArrayList<Point> points : mCurves) {
				xltag.startTag("", "curve");
				for (Point pt : points) {
					xltag.startTag("", "PT");
					xltag.attribute("", "x", Integer.toString(pt.x));
					xltag.attribute("", "y", Integer.toString(pt.y));
					xltag.endTag("", "PT");
				}
				xltag.endTag("", "curve");
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void draw(Canvas canvas, Paint paint, Point offset, float scale) {
		super.draw(canvas, paint, offset, scale);
		Log.d(TAG, "draw:" + mPoints.size());
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(PointtoDP(lineWidth, scale));

		for (final ArrayList<Point> points : mCurves) {
			Point pt = points.get(0);
			int lastx = PointtoDP(pt.x, scale) + offset.x;
			int lasty = PointtoDP(pt.y, scale) + offset.y;
			for (int i = 1; i < points.size(); i++) {
				pt = points.get(i);
				int x = PointtoDP(pt.x, scale) + offset.x;
				int y = PointtoDP(pt.y, scale) + offset.y;
				canvas.drawLine(lastx, lasty, x, y, paint);
				lastx = x;
				lasty = y;
			}
		}
		// The in-progress stroke is drawn after the committed ones, so a stroke shows while it is
		// still being drawn, before it is committed.
		if (mPoints.size() < 2) {
			return;
		}
		Point pt = mPoints.get(0);
		int lastx = PointtoDP(pt.x, scale) + offset.x;
		int lasty = PointtoDP(pt.y, scale) + offset.y;
		for (int i = 1; i < mPoints.size(); i++) {
			pt = mPoints.get(i);
			int x = PointtoDP(pt.x, scale) + offset.x;
			int y = PointtoDP(pt.y, scale) + offset.y;
			canvas.drawLine(lastx, lasty, x, y, paint);
			lastx = x;
			lasty = y;
		}
	}

}
