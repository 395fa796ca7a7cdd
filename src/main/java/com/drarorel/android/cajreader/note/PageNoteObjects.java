/*
 * Holds one page's annotations in insertion order and draws them in that order. It also looks up
 * the first annotation that a point hits, or the first of a given type from a start index.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PageNoteObjects {
	int page;
	List<NoteObject> objects = new ArrayList<NoteObject>();
	public PageNoteObjects(int page)
	{
		this.page = page;
	}
	public void addObject(NoteObject object)
	{
		objects.add(object);
	}
	public void removeObject(NoteObject object)
	{
		objects.remove(object);
	}
	public void draw(Canvas c,Paint paint,Point offset, float scale)
	{
		for(int i = 0 ; i < objects.size(); i ++)
		{
			objects.get(i).draw(c, paint, offset, scale);
			
		}
	}
	public NoteObject hitTest(Point pt)
	{
		
		for(int i = 0 ; i < objects.size(); i ++)
		{
			NoteObject note = objects.get(i);			
			if (note.hitTest(pt))
			{			
				return note;
			}
		}
		return null;
	}
    public NoteObject getObject(int type,int start) {
		
		int count = objects.size();
		// A start equal to the size skips the loop and returns null, and a larger start returns
		// null at once.
		if (count < start)
			return null;
		
		for(int i = start;i < count;i++)
		{
			NoteObject item = objects.get(i);
			if (item.type == type)
				return item;
		}
		return null;
	}	
}
