package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.PageLayout;
import com.drarorel.android.cajreader.PageRender;

import java.util.List;

/**
 * Shows one page at a time: every page is laid out at the same place, at the common width of
 * ContinuousPageLayout, below a PageMarge gap; the content is as tall as the tallest page. The
 * page shown is mCurPage, and a page turn builds its tile at once.
 */
public class SinglePageLayout extends PageLayout
{
	@Override
	public void layoutPages(PageRender pager)
	{
		if (pager.mPageCount == 0)
			return;

		Rect rc = pager.getBounds();

		float scaleX;
		if (pager.ScaleMode == PageRender.SCALE_MODE.FITWIDTH)
		{
			scaleX = (rc.width() - pager.PageMarge.cx * 2) / mulDiv(pager.mRMSPageWidth, pager.deviceDPI, 7200);
			pager.setScale(scaleX);
		}
		else if (pager.ScaleMode == PageRender.SCALE_MODE.FITWIDTH2)
		{
			scaleX = (rc.width() * 2 - pager.PageMarge.cx * 2) / mulDiv(pager.mRMSPageWidth, pager.deviceDPI, 7200);
			pager.setScale(scaleX);
		}
		else
			pager.setScale(pager.mScale);

		float width = mulDiv(pager.mRMSPageWidth, pager.getScaleF(), 7200);
		szTotal.width = (int) width;
		if (szTotal.width < rc.width() - pager.PageMarge.cx * 2)
			szTotal.width = rc.width();
		else
			szTotal.width += pager.PageMarge.cx * 2;
		szTotal.height = 0;

		for (int i = 0; i < pager.mPageCount; i++)
		{
			PageSize size = pager.pageSizes.get(i);
			float scale = width / mulDiv(size.cx, pager.deviceDPI, 7200);
			float scaleF = pager.deviceDPI * scale;
			float width1 = mulDiv(size.cx, scaleF, 7200);
			float height1 = mulDiv(size.cy, scaleF, 7200);
			PageBox rect = pager.pageRects.get(i);

			rect.left = (int) ((szTotal.width - width1) / 2);
			rect.right = (int) ((szTotal.width - width1) / 2 + width1);
			rect.top = pager.PageMarge.cy;
			rect.bottom = (int) (pager.PageMarge.cy + height1);
			rect.setRect(0, 0, width1, height1);
			rect.scale = scale;
			rect.scaleF = scaleF;
			if (rect.bottom + pager.PageMarge.cy > szTotal.height)
				szTotal.height = rect.bottom + pager.PageMarge.cy;
		}

		// A page shorter than the view is centred in it, as in ContinuousPageLayout.
		for (int i = 0; i < pager.mPageCount; i++)
		{
			PageBox rect = pager.pageRects.get(i);
			int disY = (rc.height() - (rect.bottom - rect.top)) / 2 - rect.top;
			if (disY > 0)
			{
				rect.top += disY;
				rect.bottom += disY;
			}
		}
		if (szTotal.height < rc.height())
			szTotal.height = rc.height();
	}

	/**
	 * The view holds only mCurPage, whatever the scroll.
	 */
	@Override
	public void calcViewPage(PageRender pager, int scrollY, int speed)
	{
		if (pager.mPageCount == 0)
			return;
		if (pager.mCurPage < 1)
			pager.mCurPage = 1;
		if (pager.mCurPage > pager.mPageCount)
			pager.mCurPage = pager.mPageCount;
		pager.mTopPage = pager.mCurPage;
		pager.mLastPage = pager.mCurPage;
	}

	@Override
	public void getViewPages(PageRender pager, Rect rc, List<LayoutObject> pages)
	{
		if (pager.mPageCount == 0)
			return;
		PageBox pos = pager.pageRects.get(pager.mCurPage - 1);
		LayoutObject po = new LayoutObject();
		po.type = 1;
		po.page = pager.mCurPage;
		po.ptViewOrg1.y = pos.top;
		po.ptViewOrg1.x = pos.left;
		po.ptViewOrg.y = pos.TopLeft().y;
		po.ptViewOrg.x = pos.TopLeft().x;
		po.box.set(0, 0, pos.width(), pos.height());
		po.width = pos.right - pos.left;
		po.height = pos.bottom - pos.top;
		po.scale = pos.scale;
		pages.add(po);
	}

	@Override
	public void turnToPage(PageRender pager, int nPage, int x, int y)
	{
		Rect r = turn(pager, nPage, x, y);
		if (r != null)
			pager.scrollRectToVisible(r);
	}

	@Override
	public void turnToPageQuick(PageRender pager, int nPage, int x, int y)
	{
		Rect r = turn(pager, nPage, x, y);
		if (r != null)
			pager.scrollRectToVisibleQuick(r);
	}

	/**
	 * Makes nPage the current page, lays out its tile, and returns the view rectangle to scroll
	 * to: x, y inside the page, or the top left for -1, -1; null when it is already in view.
	 */
	private Rect turn(PageRender pager, int nPage, int x, int y)
	{
		if (pager.mPageCount == 0 || nPage < 1 || nPage > pager.mPageCount)
			return null;
		pager.mCurPage = nPage;
		pager.getMyview().layoutTiledView();

		Rect bounds = pager.getBounds();
		PageBox rect = pager.pageRects.get(nPage - 1);
		int left = 0, top = 0;
		if (x != -1 || y != -1)
		{
			Point offset = rect.TopLeft();
			left = offset.x + x;
			top = rect.top + y;
			if (left + bounds.width() > rect.BottomRight().x + offset.x)
				left = rect.BottomRight().x + offset.x - bounds.width();
			if (left < 0 || x == 0)
				left = 0;
			if (top < rect.top)
				top = rect.top;
		}
		Point contentOffset = pager.contentOffset();
		if (left == contentOffset.x && top == contentOffset.y)
			return null;
		return new Rect(left, top, left + bounds.width(), top + bounds.height());
	}
}
