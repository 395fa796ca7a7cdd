/*
 * Represents a selectable icon annotation stored as one square rect centred on a point.
 * setCenterPoint or load builds that square, save writes only its centre back as a PT element, and
 * draw paints the shared static icon into it, adding a dashed frame when selected. The centre-only
 * format round-trips because load and setCenterPoint both rebuild the same fixed half-size around
 * the stored point.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.NdList;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class AnnotationObject extends NoteObject {
	/**
	 * Shared by all instances; while it is null, draw skips the bitmap and only the selection
	 * frame can appear.
	 */
	public static Bitmap icon = null;

	public AnnotationObject(int iPageIndex, int iLineType) {
		super(iPageIndex, iLineType);
		canSelect = true;
	}

	public void setCenterPoint(int x, int y) {
		// Half-size is 50*48 = 2400 on each side, so x=1000 gives left -1400 and right 3400.
		rects.add(new Rect((int) (x - 50 * 48), (int) (y - 50 * 48),
				(int) (x + 50 * 48), (int) (y + 50 * 48)));
	}

	public int resizeBoxHitTest(int x, int y, float scale) {
		// Any point inside the scaled rect counts as hit code 8; the drawing offset is not added,
		// so x,y must be in the same offset-free space.
		if (PointtoDP(rects.get(0), scale).contains(x, y)) {
			return 8;
		} else {
			return -1;
		}
	}

	public void load(Node nd) {
		// 读属性
		loadProperty(nd);
		// 读子节点
		NodeList list = nd.getChildNodes();
		NdList lst = new NdList(list);
		Node pt = lst.item(0);
		if (null != pt) {
			if (pt.getNodeName().equals("PT")) {
				NamedNodeMap attrs = pt.getAttributes();
				int x = Integer.parseInt(attrs.getNamedItem("x").getNodeValue());
				int y = Integer.parseInt(attrs.getNamedItem("y").getNodeValue());
				rects.add(new Rect((int) (x - 50 * 48), (int) (y - 50 * 48),
						(int) (x + 50 * 48), (int) (y + 50 * 48)));
			}
		}
	}

	public void save(XmlSerializer xltag) {
		// 输出属性
		saveProperty(xltag);
		if (null == rects || rects.size() < 1)
			return;
		try {
			xltag.startTag("", "PT");
			xltag.attribute("", "x", Integer.toString(rects.get(0).centerX()));
			xltag.attribute("", "y", Integer.toString(rects.get(0).centerY()));
			xltag.endTag("", "PT");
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
		if (null == rects || (rects.size() < 1)) {
			return;
		}
		Rect rect1 = PointtoDP(rects.get(0), scale);
		rect1.offset(offset.x, offset.y);
		if (null != icon) {
			canvas.drawBitmap(icon, null, rect1, paint);
		}
		if (isSelected) {
			paint.setColor(0xff0000ff);
			paint.setStyle(Paint.Style.STROKE);
			PathEffect pe = new DashPathEffect(new float[] { 10, 5, 8, 5 }, 0);
			paint.setPathEffect(pe);
			paint.setStrokeWidth(1);
			// Grows the frame by 10 pixels on every side so the dashes sit outside the icon.
			rect1.inset(-10, -10);
			canvas.drawRect(rect1, paint);
			paint.setPathEffect(null);
		}
	}

}
