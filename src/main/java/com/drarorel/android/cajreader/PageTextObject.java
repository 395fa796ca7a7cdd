/*
 * Holds one page's text lines and finds the line under a point.
 */
package com.drarorel.android.cajreader;

import java.util.ArrayList;

public class PageTextObject {
	public int page;
	public ArrayList<TextLineObject> Lines;

	public PageTextObject(int nPage){
		page = nPage;
		Lines = new ArrayList<TextLineObject>();
	}
	
	public void AddLine(int xLeft,int width,int yTop,int[] pos,int height,String line)
	{
		// With both arguments null a new line is appended. Otherwise line is split across the
		// existing lines in order, each taking its chars count of characters and positions. For
		// counts 3 and 4, that is characters 0-2, then 3-6.
		if(pos == null&&line == null)
		{
			Lines.add(new TextLineObject(xLeft,width,yTop, pos, height,line));
		}else
		{
			char []buffer = new char[line.length()];
			line.getChars(0, line.length(), buffer, 0);
			int start = 0;
			for(int i = 0; i < Lines.size(); i++)
			{	
				TextLineObject el = Lines.get(i);
				el.text = new String(buffer,start,el.chars);
				System.arraycopy(pos, start, el.xLeft, 0, el.chars);
				start += el.chars;
			}
		}
		
		
	}
	
	public TextLineObject hitTest(int x,int y){
		for(int i=0;i<Lines.size();i++){
			if(Lines.get(i).hitTest(x, y))
				return Lines.get(i);
		}
		return null;
	}
}
