/*
 * Represents a non-selectable bookmark drawn as the static icon bitmap in a square anchored at a
 * stored point. load reads the first child's PT coordinates as the top-left corner, save writes
 * that corner back, and draw scales and offsets the square before painting.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.NdList;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class Bookmark extends NoteObject {
	public static Bitmap icon = null;

	public Bookmark(int iPageIndex, int iLineType) {
		super(iPageIndex, iLineType);
	}

	public void load(Node nd) {
		loadProperty(nd);
		NodeList list = nd.getChildNodes();
		NdList lst = new NdList(list);
		Node pt = lst.item(0);
		if (null != pt) {
			if (pt.getNodeName().equals("PT")) {
				NamedNodeMap attrs = pt.getAttributes();
				int x = Integer.parseInt(attrs.getNamedItem("x").getNodeValue());
				int y = Integer.parseInt(attrs.getNamedItem("y").getNodeValue());
				// The point is the top-left corner, not a centre: x=100, y=200 gives
				// (100,200)-(3300,3400), with a side of 50*64 = 3200.
				Rect rect = new Rect(x, y, x + 50 * 64, y + 50 * 64);
				rects.add(rect);

			}
		}

	}

	public void save(XmlSerializer xltag) {
		// 输出属性
		saveProperty(xltag);
		try {
			// Without a rect only the properties are written, so a later load adds no rect and
			// draw paints nothing.
			if (rects.size() > 0) {
				xltag.startTag("", "PT");
				xltag.attribute("", "x", Integer.toString(rects.get(0).left));
				xltag.attribute("", "y", Integer.toString(rects.get(0).top));
				xltag.endTag("", "PT");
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
		if (rects.size() > 0) {
			Rect rect = PointtoDP(rects.get(0), scale);
			rect.offset(offset.x, offset.y);
			if (null != icon) {
				canvas.drawBitmap(icon, null, rect, paint);
			}
		}
	}

}
