/*
 * Holds one rendered page image, either as a decoded bitmap or as encoded bytes decoded on demand.
 * recycle frees only the bitmap and keeps the bytes, so a later getBitmap can decode it again.
 * getBitmap checks free memory first, while getBitmapNoMemCheck decodes regardless.
 */
package com.drarorel.android.cajreader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.drarorel.android.component.GeneralUtil;

import java.io.ByteArrayOutputStream;

public class PixmapObject {
	private final static String TAG = "PixmapObject";
	Bitmap bitmap;
	
	private float scale;
	String key;
	byte[] data;
	private int page;
	
	public PixmapObject()
	{
		bitmap = null;
		key = null;
		data = null;
		page = 0;
	}
	
	public void SetPixmap(int width,int height,int left,int top, int[] pixels)
	{
		// The ARGB pixels are compressed to PNG and decoded again with inPurgeable set, so the
		// kept bitmap comes from the decoder rather than the raw pixel array.
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		bitmap.recycle();
		bitmap = null;
		byte[] bytes = baos.toByteArray();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
	    opt.inScaled = false;
		bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
	}

	public void SetPixmap1(byte[] data) {
		Log.d(TAG, "SetPixmap1 length=" + data.length);
		this.data = new byte[data.length];
		// Only a copy of the bytes is kept; decoding is deferred to getBitmap.
		System.arraycopy(data, 0, this.data, 0, data.length);
	}
	public void setKey(String page)
	{
		key = page;
	}
	public String getKey() {
		return key;
	}
	
	public void setPageAndScale(int page, float scale) {
		this.page  = page;
		this.scale = scale;
	}
	
	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	// 获得该对象的TmpBitmap
	public Bitmap getBitmap() {
		if (bitmap == null && data != null) {
				// 解码
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPurgeable = true;
		        opt.inScaled = false;
		        opt.inJustDecodeBounds = true;
		        // Reading only the bounds gives the size without allocating pixels. If the size is
		        // unknown (-1), the full decode proceeds without the memory check.
		        BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		        if (opt.outWidth == -1 || opt.outHeight == -1) {
		        	opt.inJustDecodeBounds = false;
		        	bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		        	return bitmap;
		        }
		        // 检查可用内存是否足够
		        final long availMem = GeneralUtil.getAvailMem();
		        // Four bytes per ARGB pixel, e.g. 1000 x 1500 needs 6,000,000 bytes.
		        final long neededMem = opt.outWidth * opt.outHeight * 4;
		        Log.d(TAG, "availmem=" + availMem + ", need=" + neededMem);
		        Log.d(TAG, "width=" + opt.outWidth + ", height=" + opt.outHeight);
		        // When memory is short, the page cache is cleared and null is returned, so callers
		        // must handle null and may retry.
		        if (availMem < neededMem) {
		        	// 清除缓存
		        	if (PageRender.Instance() != null) PageRender.Instance().clearCache();
		        	return null;
		        }
		        opt.inJustDecodeBounds = false;
        		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		}
		return bitmap;
	}
	
	// 获得该对象的TmpBitmap
	public Bitmap getBitmapNoMemCheck() {
		if (bitmap == null && data != null) {
			// 解码
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPurgeable = true;
	        opt.inScaled = false;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		}
		return bitmap;
	}
}
