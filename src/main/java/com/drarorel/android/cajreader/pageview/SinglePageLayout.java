/*
 * Lays out the document one page at a time for PageRender. layoutPages borrows the scale and boxes
 * from a continuous layout, then moves every page to the same vertical place; calcViewPage pins
 * the visible range to mCurPage; getViewPages reports only that page; turnToPage and
 * turnToPageQuick switch the page, rebuild the tiled view and scroll to a point inside it.
 */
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
		// With no pages, the previous sizes and boxes stay as they were.
		if (pager.mPageCount == 0)
			return;
		// The pages get the scale and the boxes of the continuous layout, then each is moved up
		// to the top, or to the middle of a view taller than the page.
		ContinuousPageLayout continuous = new ContinuousPageLayout();
		continuous.layoutPages(pager);
		szTotal.width = continuous.szTotal.width;
		Rect rc = pager.getBounds();
		// The content is at least as tall as the view, so a short page never scrolls.
		szTotal.height = rc.height();
		for (int i = 0; i < pager.mPageCount; i++)
		{
			PageBox rect = pager.pageRects.get(i);
			int height = rect.bottom - rect.top;
			// A page shorter than the view is centred, else it starts one margin down; with a view
			// of 1000, a page of 600 and a margin of 10, top is 200 and the content stays 1000
			// tall, while a page of 1200 gets top 10 and content 1220.
			rect.top = Math.max(pager.PageMarge.cy, (rc.height() - height) / 2);
			rect.bottom = rect.top + height;
			szTotal.height = Math.max(szTotal.height, rect.bottom + pager.PageMarge.cy);
		}
	}

	/**
	 * The view holds only mCurPage, whatever the scroll.
	 */
	@Override
	public void calcViewPage(PageRender pager, int scrollY, int speed)
	{
		if (pager.mPageCount == 0)
			return;
		// The current page is clamped to 1..mPageCount, so a stale value still shows a real page.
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
		// Pages are numbered from 1, boxes indexed from 0.
		PageBox pos = pager.pageRects.get(pager.mCurPage - 1);
		LayoutObject po = new LayoutObject();
		po.type = 1;
		po.page = pager.mCurPage;
		po.ptViewOrg1.y = pos.top;
		po.ptViewOrg1.x = pos.left;
		po.ptViewOrg.y = pos.TopLeft().y;
		po.ptViewOrg.x = pos.TopLeft().x;
		// The box is in page-local coordinates, starting at 0, 0.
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
		// An out-of-range page number is ignored and nothing scrolls.
		if (pager.mPageCount == 0 || nPage < 1 || nPage > pager.mPageCount)
			return null;
		pager.mCurPage = nPage;
		// The tiles must be rebuilt for the new page before the scroll target is worked out.
		pager.getMyview().layoutTiledView();

		Rect bounds = pager.getBounds();
		PageBox rect = pager.pageRects.get(nPage - 1);
		int left = 0, top = 0;
		// Passing -1, -1 scrolls to 0, 0, the top left of the content.
		if (x != -1 || y != -1)
		{
			Point offset = rect.TopLeft();
			left = offset.x + x;
			top = rect.top + y;
			// Keeps the view from running past the right of the page.
			if (left + bounds.width() > rect.BottomRight().x + offset.x)
				left = rect.BottomRight().x + offset.x - bounds.width();
			// An x of 0 always scrolls fully left, as does a negative result.
			if (left < 0 || x == 0)
				left = 0;
			// The target never goes above the page's top.
			if (top < rect.top)
				top = rect.top;
		}
		Point contentOffset = pager.contentOffset();
		// Null when the view is already at the target, so no scroll is requested.
		if (left == contentOffset.x && top == contentOffset.y)
			return null;
		return new Rect(left, top, left + bounds.width(), top + bounds.height());
	}
}
