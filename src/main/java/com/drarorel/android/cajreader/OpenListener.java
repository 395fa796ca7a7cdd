/*
 * Callbacks reporting stages of opening a document: before opening, success or failure, download
 * progress and completion.
 */
package com.drarorel.android.cajreader;

public interface OpenListener {
	public void onBeforeOpen(String curPath);
	public void onOpenSuccess(CAJObject pCAJ);
	public void onOpenFailed(CAJObject pCAJ);
	public void onDownload(CAJObject pCAJ, int begin, int total);
	public void onDownloadComplete(CAJObject pCAJ);
}
