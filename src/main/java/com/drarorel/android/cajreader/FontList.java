/*
 * Collects font entries in the order they are added. End replaces every face name with a slice cut
 * from a shared character buffer. getFontList then returns the distinct face names that match a
 * charset and the langid 0x409.
 */
package com.drarorel.android.cajreader;

import java.util.ArrayList;
import java.util.List;

public class FontList {
	
	public static final String TAG = "FontList";
	
	public class FontInfo {
		public String face;
		public int charset;
		public int langid;
		
		public FontInfo(String face, int charset, int lang) {
			this.face = face;
			this.charset = charset;
			this.langid = lang;
		}
	};
	
	public List<FontInfo> fontList = new ArrayList<FontInfo>();
	
	public void AddFont(String face, int charset, int lang) {
		fontList.add(new FontInfo(face, charset, lang));
	}
	
	/**
	 * Entry i takes flen[i] characters starting at i*maxLen; with maxLen 32, entry 2 reads from
	 * index 64. flen needs one length per added font.
	 */
	public void End(int[] flen, char[] facelist, int maxLen) {
		for(int i=0; i<fontList.size(); i++)
			fontList.get(i).face = new String(facelist, i*maxLen, flen[i]);
	}
	
	/**
	 * Keeps the order of first appearance, and a face listed twice for the charset is returned
	 * once.
	 */
	public List<String> getFontList(int charset) {
		List<String> ret = new ArrayList<>();
		for(int i=0; i<fontList.size(); i++) {
			FontInfo info = fontList.get(i);
			if(info.charset == charset && info.langid == 0x409) {
				if(!ret.contains(info.face)) {
					ret.add(info.face);
				}
			}
		}
		
		return ret;
	}
}
