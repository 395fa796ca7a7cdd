/*
 * Deletes each entry in a cache directory and returns true; an empty or unlistable directory is
 * deleted itself, returning false.
 */
package com.drarorel.android.cajreader;

import java.io.File;

public class PixmapObjectCache {

	public static boolean deleteCachePixmapObject(String filePath)
	{
		String str = filePath;
		File dir = new File(str);
		
		File file[] = dir.listFiles(); 
		if(file == null || file.length == 0)
		{
			dir.delete();
			return false;
		}
		
		for(int i=0;i<file.length;i++)
		{
			file[i].delete();
		}
		return true;
	}
	
}
