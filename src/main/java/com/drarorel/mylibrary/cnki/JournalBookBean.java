/*
 * Plain record for one journal issue in the journal download list. Compared with the academic
 * record, it adds publishing and access fields. It has no equals or hashCode override, so
 * comparisons go by identity. toString prints every field.
 */
package com.drarorel.mylibrary.cnki;

public class JournalBookBean
{
	public String bookmarkId;
	public String bookmarkTitle;
	public String bookmarkImageResource;
	public String publishyear;
	public int cam;
	public int block;
	public String password;
	public String filename;
	/**
	 * 1 marks a finished download. Once it is set, the listeners skip their list updates.
	 */
	public int downloadState;
	public String downloadurl;
	public String thname;
	public int lastReadPages;
	public String author;
	public long pageCount;
	public String resource;

	@Override
	public String toString() {
		return "JournalBookBean{" +
				"bookmarkId='" + bookmarkId + '\'' +
				", bookmarkTitle='" + bookmarkTitle + '\'' +
				", bookmarkImageResource='" + bookmarkImageResource + '\'' +
				", publishyear='" + publishyear + '\'' +
				", cam=" + cam +
				", block=" + block +
				", password='" + password + '\'' +
				", filename='" + filename + '\'' +
				", downloadState=" + downloadState +
				", downloadurl='" + downloadurl + '\'' +
				", thname='" + thname + '\'' +
				", lastReadPages=" + lastReadPages +
				", author='" + author + '\'' +
				", pageCount=" + pageCount +
				", resource='" + resource + '\'' +
				'}';
	}
}
