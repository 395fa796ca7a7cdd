/*
 * Plain record for one academic document in the download list, read from and written to the JSON
 * list file by the download manager. Equality and hashing use only bookmarkId, so two records with
 * the same id but different fields compare equal. toString prints every field.
 */
package com.drarorel.mylibrary.cnki;

import java.util.Objects;

public class AcademicBookBean
{
	public String bookmarkId;
	public String bookmarkTitle;
	public String bookmarkImageResource;
	public String filename;
	/**
	 * Set to 1 once a download completes. A value stored as 0 is changed to -1 when the list is
	 * reloaded.
	 */
	public int downloadState;
	public String downloadurl;
	public int lastReadPages;
	public String author;
	public long pageCount;
	public String resource;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		AcademicBookBean that = (AcademicBookBean) o;
		return Objects.equals(bookmarkId, that.bookmarkId);
	}

	@Override
	public int hashCode() {

		return Objects.hash(bookmarkId);
	}

	@Override
	public String toString() {
		return "AcademicBookBean{" +
				"bookmarkId='" + bookmarkId + '\'' +
				", bookmarkTitle='" + bookmarkTitle + '\'' +
				", bookmarkImageResource='" + bookmarkImageResource + '\'' +
				", filename='" + filename + '\'' +
				", downloadState=" + downloadState +
				", downloadurl='" + downloadurl + '\'' +
				", lastReadPages=" + lastReadPages +
				", author='" + author + '\'' +
				", pageCount=" + pageCount +
				", resource='" + resource + '\'' +
				'}';
	}
}
