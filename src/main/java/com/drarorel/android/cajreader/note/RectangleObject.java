/*
 * Represents a rectangle annotation whose box is the first entry of the inherited rects list, plus
 * line style, width, type and fill colour attributes. load reads the first and third PT children
 * as opposite corners and appends their box. save writes all four corners as left-top, right-top,
 * right-bottom, left-bottom, so the first and third are again opposite and the box reloads
 * unchanged. draw scales, shifts and sorts the box before stroking it.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class RectangleObject extends NoteObject
{	
	
	public int lineStyle = 0;
	public int lineType = 0;
	public int lineWidth = 100;
	public int fillColor = -1;
	
	/**
	 * Corners parsed by load; after loading, save and draw use the box in rects.
	 */
	int x1;
	int y1;
	int x2;
	int y2;	
	
	public RectangleObject(int type,int page)
	{
		super(type,page);
		canSelect  = true;		
		
	}
	/**
	 * Appends a 12800-unit square centred on the point, e.g. (1000, 1000) gives (-5400, -5400,
	 * 7400, 7400). Because it is appended, it becomes rects.get(0) only when rects was empty.
	 */
	@Override
	public void setCenterPoint(int x, int y) {
		
		//设置参考区域		
		rects.add(new Rect(x - 6400,y - 6400,x + 6400, y + 6400));
	}	
	@Override
	public void load(Node n) {
		loadProperty(n);
		
		NamedNodeMap map = n.getAttributes();
	    //LineStyle
	    Node node = map.getNamedItem("LineStyle");
	    if (node != null)
	    {
	        lineStyle = Integer.parseInt(node.getNodeValue());
	        
	    }
	    //Width
	    node = map.getNamedItem("Width");
	    if (node != null)
	    {
	        lineWidth = Integer.parseInt(node.getNodeValue());
	    }
	    //FillColor
	    node = map.getNamedItem("FillColor");
	    if (node != null)
	    {
	        fillColor = Integer.parseInt(node.getNodeValue());
	    }
	    //LineType
	    node = map.getNamedItem("LineType");
	    if (node != null)
	    {
	        lineType = Integer.parseInt(node.getNodeValue());
	    }
	    // Index 0 gives one corner and index 2 the opposite one. Indexes 1 and 3, the other
	    // corners that save writes, are skipped.
	    int index = 0;
	    
	    //读取PT值
	    //PT
	    NodeList list = n.getChildNodes();
	    if (list != null)
	    {
	    	int count = list.getLength();
	        for (int i = 0; i < count; i++)
	        {
	        	node = list.item(i);
	            if (!node.getNodeName().equals("PT"))
	                continue;
	            
	            if (index == 0)
	            {
	                NamedNodeMap pmap = node.getAttributes();
	                x1 = Integer.parseInt(pmap.getNamedItem("x").getNodeValue());
	                y1 = Integer.parseInt(pmap.getNamedItem("y").getNodeValue());
	            }
	            else if (index == 2)
	            {
	                NamedNodeMap pmap = node.getAttributes();
	                x2 = Integer.parseInt(pmap.getNamedItem("x").getNodeValue());
	                y2 = Integer.parseInt(pmap.getNamedItem("y").getNodeValue());
	            }	            
	            index++;
	        }
	        // Rect keeps the corners as given, unsorted. With fewer than three PTs, the missing
	        // corner keeps its previous value.
	        Rect rect = new Rect(x1,y1,x2,y2);
	        this.rects.add(rect);
	    }		
	}
	@Override
	public void save(XmlSerializer output) {
		saveProperty(output);
		try {
			output.attribute("", "LineStyle", Integer.toString(this.lineStyle));
			output.attribute("", "Width", Integer.toString(this.lineWidth));
			// The attribute is written as "LineType", the name load reads.
			output.attribute("", "LineType", Integer.toString(this.lineType));
			output.attribute("", "FillColor", Integer.toString(this.fillColor));
						
						
			// Requires at least one rectangle in rects, and only the first is written.
			Rect rect = rects.get(0);
			output.startTag("", "PT");
			output.attribute("", "x", Integer.toString(rect.left));
			output.attribute("", "y", Integer.toString(rect.top));
			output.endTag("", "PT");
			
			output.startTag("", "PT");
			output.attribute("", "x", Integer.toString(rect.right));
			output.attribute("", "y", Integer.toString(rect.top));
			output.endTag("", "PT");
			
			output.startTag("", "PT");
			output.attribute("", "x", Integer.toString(rect.right));
			output.attribute("", "y", Integer.toString(rect.bottom));
			output.endTag("", "PT");
			
			output.startTag("", "PT");
			output.attribute("", "x", Integer.toString(rect.left));
			output.attribute("", "y", Integer.toString(rect.bottom));
			output.endTag("", "PT");		
			

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}	
	@Override
	public void draw(Canvas c, Paint paint, Point offset, float scale) {
		super.draw(c, paint, offset, scale);
		
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(PointtoDP(lineWidth, scale));
		// Sorting after scaling and offsetting makes left < right and top < bottom for drawRect,
		// whatever corner order was loaded.
		Rect rect = PointtoDP(rects.get(0),scale);
		rect.offset(offset.x,offset.y);
		rect.sort();		
		c.drawRect(rect, paint);
		drawSelectResizeBox(c,paint,rect);
	}
	
}
