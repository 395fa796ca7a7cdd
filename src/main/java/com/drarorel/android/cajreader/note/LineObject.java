/*
 * Represents a straight-line annotation as two endpoints in page units, with a hit area, a
 * bounding box, XML load and save, moving and drawing. resizeBoxHitTest returns 0 or 1 for a tap
 * on an endpoint handle and 8 for a tap on the line, and moveOrResize takes these same codes to
 * drag one end or the whole line. load and save share attribute names and PT order, so a saved
 * line reloads with the same endpoints.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.StaticData;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class LineObject extends NoteObject
{
	public int lineStyle = 0;
	public int lineType = 0;
	public int lineWidth = 100;
	/**
	 * Endpoints in page units: x1,y1 come from the first PT child and x2,y2 from the second, and
	 * they are not kept in any order.
	 */
	int x1;
	int y1;
	int x2;
	int y2;
	public LineObject(int type,int page)
	{
		super(type,page);
		canSelect = true;		
	}
	@Override
	public void setCenterPoint(int x, int y) {
		
		x1 = x - 6400;
		y1 = y;
		x2 = x + 6400;
		y2 = y;
	}
	@Override
	public boolean hitTest(Point pt)
	{
		Rect rect = new Rect();
		// Vertical and horizontal lines get a band 2000 units wide on each side, so a line with no
		// thickness can still be tapped.
		if (x1 == x2)
		{
			//宽度是垂直线
			rect.left = x1 - 2000;
			rect.right = x1 + 2000;
			rect.top = Math.min(y1, y2);
			rect.bottom = Math.max(y1, y2);			
		}
		else if (y1 == y2)
		{
			//高度是水平线
			rect.top = y1 - 2000;
			rect.bottom = y1 + 2000;
			rect.left = Math.min(x1, x2);
			rect.right = Math.max(x1, x2);			
		}
		else // 斜线
		{
						
			rect.left = Math.min(x1, x2);
			rect.right = Math.max(x1, x2);
	        rect.top = Math.min(y1, y2);
	        rect.bottom = Math.max(y1, y2);
				        	        
	        //当宽度小于4000时,宽度=4000
	        if (rect.width() < 4000)
	        {
	        	int dx = 2000 - rect.width()/2;
	        	rect.left -= dx;
	        	rect.right += dx;
	        }
	        //当高度小于4000时,高度=4000;
	        if (rect.height() < 4000)
	        {
	        	int dy = 2000 - rect.height()/2;
	        	rect.top -= dy;
	        	rect.bottom += dy;
	        }	
		}
		
		 return rect.contains(pt.x,pt.y);//TODO 判断是否在直线附近
	}
	@Override
	public Rect bounds() {
		// Builds the same boxes as hitTest but with a 1000-unit half band and no minimum size for
		// diagonals.
		Rect rect = new Rect();
		if (x1 == x2)
		{
			//宽度是垂直线
			rect.left = x1 - 1000;
			rect.right = x1 + 1000;
			rect.top = Math.min(y1, y2);
			rect.bottom = Math.max(y1, y2);			
		}
		else if (y1 == y2)
		{
			//高度是水平线
			rect.top = y1 - 1000;
			rect.bottom = y1 + 1000;
			rect.left = Math.min(x1, x2);
			rect.right = Math.max(x1, x2);			
		}
		else // 斜线
		{
						
			rect.left = Math.min(x1, x2);
			rect.right = Math.max(x1, x2);
	        rect.top = Math.min(y1, y2);
	        rect.bottom = Math.max(y1, y2);						        	        
		}	   
		return rect;
	}
	@Override
	public void load(Node n) {
		loadProperty(n);
		
		// Each attribute is optional, and a missing one keeps the current value; a non-numeric one
		// makes parseInt throw NumberFormatException.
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
	    
	    //LineType
	    node = map.getNamedItem("LineType");
	    if (node != null)
	    {
	        lineType = Integer.parseInt(node.getNodeValue());
	    }
	    // Only PT children are counted. The first sets endpoint one and the second sets endpoint
	    // two. Later ones are ignored, and missing ones leave the endpoints unchanged.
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
	            else if (index == 1)
	            {
	                NamedNodeMap pmap = node.getAttributes();
	                x2 = Integer.parseInt(pmap.getNamedItem("x").getNodeValue());
	                y2 = Integer.parseInt(pmap.getNamedItem("y").getNodeValue());
	            }	            
	            index++;
	        }
	    }		
	}
	@Override
	public void save(XmlSerializer output) {
		saveProperty(output);
		try {
			// Attributes go before the first PT startTag, because XmlSerializer only accepts
			// attributes before the current tag has child content.
			output.attribute("", "LineStyle", Integer.toString(this.lineStyle));
			output.attribute("", "Width", Integer.toString(this.lineWidth));
			output.attribute("", "LineType", Integer.toString(this.lineType));			

			output.startTag("", "PT");
			output.attribute("", "x", Integer.toString(this.x1));
			output.attribute("", "y", Integer.toString(this.y1));
			output.endTag("", "PT");	
			
			output.startTag("", "PT");
			output.attribute("", "x", Integer.toString(this.x2));
			output.attribute("", "y", Integer.toString(this.y2));
			output.endTag("", "PT");	    

		} catch (IllegalArgumentException e) {
			// Serializer errors are printed and swallowed, so the caller is not told and the
			// output may stop part-way.
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}
	@Override
	public void sort() {
		
		
	}
	@Override
	public void moveOrResize(int move, int x, int y) {
		// Move codes: 0 shifts the first endpoint, 1 the second and 8 both. With (100, -50), code
		// 1 moves only (x2, y2), and any other code changes nothing.
		switch(move)
		{
		case 0:
			x1 += x;
			y1 += y;
			break;
		case 1:
			x2 += x;
			y2 += y;
			break;
		case 8://移动
			x1 += x;
			y1 += y;
			x2 += x;
			y2 += y;			
			break;
		}		
	}
	@Override
	public int resizeBoxHitTest(int x, int y, float scale) {
		
				
		//判断第一点是否包含
		int resize_width = StaticData.resize_box_width /2;		
		// Handles are tested in screen space, each endpoint mapped with PointtoDP inside a square
		// resize_box_width wide. The first endpoint is tried first, so it wins where the squares
		// overlap.
		int resize_x = PointtoDP(x1,scale);
		int resize_y = PointtoDP(y1,scale);
		Rect rect = new Rect();
		rect.set(resize_x - resize_width, resize_y - resize_width, resize_x + resize_width, resize_y + resize_width);
		if (rect.contains(x, y))
		{
			return 0;//判断是否为第一点
		}        
        //判断是否被第二点包含
		resize_x = PointtoDP(x2,scale);
		resize_y = PointtoDP(y2,scale);
		rect.set(resize_x - resize_width, resize_y - resize_width, resize_x + resize_width, resize_y + resize_width);
		if (rect.contains(x, y))
		{
			return 1;//判断是否为第二点
		}
				 
        //判断是否点中边
        if (hitTest(new Point(DPtoPoint(x, scale), DPtoPoint(y, scale))))
            return 8;
        // Reached when neither handle nor the line's hit area contains the point; the hit area is
        // tested after mapping the tap back with DPtoPoint.
        return -1;
	}
	@Override
	public void draw(Canvas c, Paint paint, Point offset, float scale) {
		super.draw(c, paint, offset, scale);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke width follows scale. The offset is added after scaling, so it is in screen
		// units.
		paint.setStrokeWidth(PointtoDP(lineWidth, scale));
		int sx = PointtoDP(x1,scale) + offset.x;
		int sy = PointtoDP(y1,scale) + offset.y;
		int ex = PointtoDP(x2,scale) + offset.x;
		int ey = PointtoDP(y2,scale) + offset.y;
					

		c.drawLine(sx, sy, ex, ey, paint);
		// A selected line gets a 1-wide blue handle at each end; both handles are collected in one
		// path and drawn together.
		if (isSelected)
		{
			paint.setColor(Color.BLUE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			Path path = new Path();
			addResizeBox(path, sx, sy, 0);
			addResizeBox(path, ex, ey, 0);			
			c.drawPath(path, paint);
		}        
	}
}
