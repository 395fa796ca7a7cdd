/*
 * Feeds the pages of a PageRender to the Android print framework as PDF. onLayout builds a fresh
 * PrintedPdfDocument for the chosen attributes and reports the page count. onWrite draws each
 * requested page's bitmap into that document, writes it to the destination and closes it. It then
 * reports the written pages as merged ranges. mPdfDocument is created in onLayout and set to null
 * after each write or cancel, so every onWrite needs an onLayout before it.
 */
package com.drarorel.android.cajreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CAJPrintDocumentAdapter extends PrintDocumentAdapter {
	private PageRender mRender;
	private PrintedPdfDocument mPdfDocument;
	private ArrayList<Integer> writtenPagesArray = new ArrayList<>();

	public CAJPrintDocumentAdapter(PageRender render) {
		mRender = render;
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes,PrintAttributes newAttributes, CancellationSignal cancellationSignal, android.print.PrintDocumentAdapter.LayoutResultCallback callback, Bundle metadata) {
		// mRender is passed as the Context for the PDF document, which sizes its pages from
		// newAttributes.
		mPdfDocument = new PrintedPdfDocument(mRender, newAttributes);

		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}

		int pages = mRender.getPageCount();
		if (pages > 0) {
			PrintDocumentInfo info = new PrintDocumentInfo.Builder(mRender.getFileTitle()).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(pages).build();
			// Passing true reports the layout as changed, which leads the framework to ask for a
			// new write.
			callback.onLayoutFinished(info, true);
		} else {
			callback.onLayoutFailed("Page count calculation failed.");
		}
	}

	/**
	 * Page ranges are inclusive at both ends.
	 */
	private boolean containsPage(PageRange[] pageRanges, int page) {
		for (PageRange pageRange : pageRanges) {
			if (page >= pageRange.getStart() && page <= pageRange.getEnd()) return true;
		}
		return false;
	}

	// Merges the consecutive written page indexes into page ranges.
	private PageRange[] computeWrittenPages() {
		ArrayList<PageRange> writtenPages = new ArrayList<>();
		// Assumes a non-empty list, which onWrite ensures before calling. For pages [2,3,5], end
		// moves to 4, then 5 breaks the run and adds range 2-3, and the closing check adds range
		// 5-5.
		Integer start = writtenPagesArray.get(0);
		Integer end = start;
		for(Integer curPage: writtenPagesArray)
		{
			if(!end.equals(curPage))
			{
				writtenPages.add(new PageRange(start,end - 1));
				start = curPage;
				end = curPage + 1;
			}
			else
			{
				end += 1;
			}
		}
		if(!end.equals(start))
			writtenPages.add(new PageRange(start, end - 1));
		PageRange[] pr = new PageRange[writtenPages.size()];
		writtenPages.toArray(pr);
		writtenPagesArray.clear();
		return pr;
	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
		writtenPagesArray.clear();
		for (int i = 0; i < mRender.getPageCount(); i++) {
			// A document that is already closed or was never laid out stops the write without any
			// callback.
			if(mPdfDocument == null) return;
			if (containsPage(pages, i)) {
				writtenPagesArray.add(i);
				PdfDocument.Page page = mPdfDocument.startPage(i);

				drawPage(page);

				mPdfDocument.finishPage(page);

				// Cancellation is checked only after a page has finished, so a page that has
				// started is always completed first.
				if (cancellationSignal.isCanceled()) {
					callback.onWriteCancelled();
					mPdfDocument.close();
					mPdfDocument = null;
					return;
				}
			}
		}

		try {
			mPdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
		} catch (IOException e) {
			callback.onWriteFailed(e.toString());
			return;
		} finally {
			// Closing in finally releases the document even when writing fails.
			mPdfDocument.close();
			mPdfDocument = null;
		}

		if(writtenPagesArray.size() > 0){
            callback.onWriteFinished(computeWrittenPages());
        }
	}

	private void drawPage(PdfDocument.Page page) {
		Canvas canvas = page.getCanvas();

		Paint paint = new Paint();

		// The PDF page number is 0-based, so the render is asked for that number plus 1.
		Bitmap bitmap = mRender.getPageImage(page.getInfo().getPageNumber() + 1);

		if (bitmap != null) {
			Rect bmpSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Rect bmpDst = page.getInfo().getContentRect();
			Rect newRect = new Rect();
			// Fits the bitmap inside the content rect while keeping its aspect ratio, centered on
			// the spare axis. A 1000x2000 bitmap in a 500x600 rect gives zoom 2 and height 1000,
			// which is too tall. Scaling by height gives zoom 3.33 and width 300, so it is drawn
			// at (100,0)-(400,600).
			float zoom = bmpSrc.width()/(float)bmpDst.width();
			int desHeight = (int)(bmpSrc.height()/zoom);

			if(desHeight <= bmpDst.height()) {
				int offset = (bmpDst.height() - desHeight)/2;
				newRect.set(0, offset, bmpDst.width(), desHeight+offset);
			} else {
				zoom = bmpSrc.height()/(float)bmpDst.height();
				int desWidth =  (int)(bmpSrc.width()/zoom);
				int offset = (bmpDst.width() - desWidth)/2;
				newRect.set(offset,0,desWidth+offset,bmpDst.height());
			}
			canvas.drawBitmap(bitmap,bmpSrc, newRect,paint);
		}
	}
}
