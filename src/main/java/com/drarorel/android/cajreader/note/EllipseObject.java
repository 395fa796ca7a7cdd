/*
 * Represents a selectable ellipse outline defined by one rect, with line style, width, type and
 * fill colour attributes. save writes the rect as four corner PT elements clockwise from the
 * top-left, load reads back only the first and third of them as opposite corners, and draw strokes
 * the ellipse inscribed in the scaled rect, with resize handles when selected.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class EllipseObject extends NoteObject {
	public int fillColor = 0xffffffff;
	public int lineStyle = 0;
	public int lineType = 0;
	public int lineWidth = 100;
	/**
	 * Scratch corner coordinates filled by load; they are read only there, to build the rect.
	 */
	int x1 ;
	int x2 ;
	int y1 ;
	int y2 ;
	
	public EllipseObject(int iPageIndex, int iLineType) {
		super(iPageIndex, iLineType);
		canSelect = true;
	}

	public void setCenterPoint(int x, int y) {
		// Creates a square with half-size 100*64 = 6400 around the point, so x=0 spans -6400 to
		// 6400.
		rects.add(new Rect((int) (x - 100 * 64), (int) (y - 100 * 64),
				(int) (x + 100 * 64), (int) (y + 100 * 64)));
	}

	public void load(Node nd) {
		// 读属性
		loadProperty(nd);

		NamedNodeMap nDMap = nd.getAttributes();
		Node mode = nDMap.getNamedItem("LineStyle");
		if (null != mode) {
			lineStyle = Integer.parseInt(mode.getNodeValue());
		}

		mode = nDMap.getNamedItem("Width");
		if (null != mode) {
			lineWidth = Integer.parseInt(mode.getNodeValue());
		}
		mode = nDMap.getNamedItem("FillColor");
		if (null != mode) {
			// Parsed as a signed decimal int, which matches the Integer.toString form that save
			// writes, so colours with the alpha bit set, such as -1, round-trip.
			fillColor = Integer.parseInt(mode.getNodeValue());
		}

		mode = nDMap.getNamedItem("LineType");
		if (null != mode) {
			lineType = Integer.parseInt(mode.getNodeValue());
		}
		// 读子节点

		NodeList list = nd.getChildNodes();
		if (null != list) {
			int count = list.getLength();
			int index = 0;
			for (int i = 0; i < count; i++) {
				Node subNode = list.item(i);
				if (subNode.getNodeName().equals("PT")) {
					// Of the four saved corners, index 0 is the top-left and index 2 the
					// bottom-right, which together define the rect; indexes 1 and 3 are skipped.
					if (index == 0) {
						NamedNodeMap attrs = subNode.getAttributes();
						x1 = Integer.parseInt(attrs.getNamedItem("x")
								.getNodeValue());
						y1 = Integer.parseInt(attrs.getNamedItem("y")
								.getNodeValue());
					} else if (index == 2) {
						NamedNodeMap attrs = subNode.getAttributes();
						x2 = Integer.parseInt(attrs.getNamedItem("x")
								.getNodeValue());
						y2 = Integer.parseInt(attrs.getNamedItem("y")
								.getNodeValue());
					}
					index++;
				}
			}
			// A PT missing from the file leaves the field at its previous value, which starts at
			// 0.
			Rect rect = new Rect(x1, y1, x2, y2);

			rects.add(rect);

		}

	}

	public void save(XmlSerializer xltag) {
		// 输出属性
		saveProperty(xltag);
		try {
			xltag.attribute("", "LineStyle", Integer.toString(lineStyle));
			xltag.attribute("", "Width", Integer.toString(lineWidth));
			xltag.attribute("", "LineType", Integer.toString(lineType));
			xltag.attribute("", "FillColor", Integer.toString(fillColor));

			// 输出子节点
			Rect rect = rects.get(0);
			xltag.startTag("", "PT");
			xltag.attribute("", "x", Integer.toString(rect.left));
			xltag.attribute("", "y", Integer.toString(rect.top));
			xltag.endTag("", "PT");

			xltag.startTag("", "PT");
			xltag.attribute("", "x", Integer.toString(rect.right));
			xltag.attribute("", "y", Integer.toString(rect.top));
			xltag.endTag("", "PT");

			xltag.startTag("", "PT");
			xltag.attribute("", "x", Integer.toString(rect.right));
			xltag.attribute("", "y", Integer.toString(rect.bottom));
			xltag.endTag("", "PT");

			xltag.startTag("", "PT");
			xltag.attribute("", "x", Integer.toString(rect.left));
			xltag.attribute("", "y", Integer.toString(rect.bottom));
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
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(PointtoDP(lineWidth, scale));
		RectF rect = new RectF(PointtoDP(rects.get(0), scale));
		rect.offset(offset.x, offset.y);
		// Sorting swaps edges so that a rect whose corners were given in reverse order still
		// yields a positive-size oval.
		rect.sort();
		// A 360 degree arc with no connection to the centre draws the full ellipse outline.
		canvas.drawArc(rect, 0, 360, false, paint);
		if (isSelected) {
			Rect frame = new Rect();
			rect.round(frame);
			drawSelectResizeBox(canvas, paint, frame);
		}
	}

}
