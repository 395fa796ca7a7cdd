/*
 * Stacks every page in one vertical column, each rescaled to a common width, centred horizontally
 * and separated by PageMarge.cy. layoutPages fills pageRects and szTotal and must run first.
 * calcViewPage turns a scroll offset into mTopPage, mLastPage and mCurPage, and getViewPages reads
 * that range to emit one LayoutObject per visible page. turnToPage and turnToPageQuick compute a
 * scroll target inside a page and differ only in which scroll call they make. Page numbers are
 * 1-based while pageRects is 0-based.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.PageLayout;
import com.drarorel.android.cajreader.PageRender;

import java.util.List;

public class ContinuousPageLayout extends PageLayout
{
	@Override
	public void layoutPages(PageRender pager) 
	{
		if (pager.mPageCount == 0)
			return;
		
		Rect rc = pager.getBounds();

		float scaleX = 0, scale, scaleF;
		
		if (pager.ScaleMode == PageRender.SCALE_MODE.FITWIDTH)
		{
			// Fit-width: the scale is the view width, minus a horizontal margin on each side, over
			// the page-width term.
			scaleX = (rc.width() - pager.PageMarge.cx * 2) / mulDiv(pager.mRMSPageWidth, pager.deviceDPI, 7200);
			pager.setScale(scaleX);
		}
		else if(pager.ScaleMode==PageRender.SCALE_MODE.FITWIDTH2) {
			// Uses twice the view width, so pages come out wider than the view.
			scaleX = (rc.width() * 2 - pager.PageMarge.cx * 2) / mulDiv(pager.mRMSPageWidth, pager.deviceDPI, 7200);
			pager.setScale(scaleX);
		}
		else {
			pager.setScale(pager.mScale);
		}
		scale = pager.getScale();
		scaleF = pager.getScaleF();

		// 总宽度
		float width = mulDiv(pager.mRMSPageWidth, scaleF, 7200);
		szTotal.width = (int)width;
		szTotal.height = 0;
		
		// Content narrower than the view takes the full view width. Otherwise the total width
		// gains a margin on both sides.
		if (szTotal.width < rc.width() - pager.PageMarge.cx * 2)
			szTotal.width = rc.width();
		else
			szTotal.width += pager.PageMarge.cx * 2;

		for(int i=0; i<pager.mPageCount; i++)
		{
			PageSize size = pager.pageSizes.get(i);
			// Each page gets its own scale against the common width, so pages of different sizes
			// line up in one column.
			scale = width / mulDiv(size.cx, pager.deviceDPI, 7200);
			scaleF = pager.deviceDPI * scale;
			float width1 =  mulDiv(size.cx, scaleF, 7200);
			float height1 =  mulDiv(size.cy, scaleF, 7200);
			PageBox rect = pager.pageRects.get(i);
			
			// Centres the page. For example, a total width of 1080 and a page width of 1000 give
			// left 40 and right 1040.
			rect.left = (int)((szTotal.width - width1) / 2);
			rect.right = (int)((szTotal.width - width1) / 2 + width1);
			
			// A margin is added before every page, and one more is added after the last.
			szTotal.height += pager.PageMarge.cy;
			
			rect.top = szTotal.height;
			szTotal.height += height1;
			rect.bottom = szTotal.height;
			
			rect.setRect(0, 0, width1, height1);
			rect.scale = scale;			
			rect.scaleF = scaleF;
		}
		szTotal.height += pager.PageMarge.cy;
		
		// Short documents are centred vertically. For example, a view of 2000 and content of 1600
		// shift each page down by 200, and the total height becomes 2000.
		if (szTotal.height < rc.height())
		{
			int disY = (rc.height() - szTotal.height) / 2;
			for(int i=0; i<pager.mPageCount; i++)
			{
				PageBox rect = pager.pageRects.get(i);
				rect.top += disY;
				rect.bottom += disY;
			}
			szTotal.height = rc.height();
		}
	}

	@Override
	public void calcViewPage(PageRender pager, int scrollY, int speed)
	{
		//判断防止溢出
		if (pager.mPageCount == 0)
			return;
		
		int height = pager.getBounds().height();

		// This clamps scrollY to the last full screen. As long as the bounds are unchanged since
		// layoutPages, the total height is at least the view height, so the limit isn't negative.
		if(scrollY>szTotal.height-height) scrollY = szTotal.height-height;
		
		PageBox pos = null;
		pager.mTopPage = 0;
		
		int i = 0;
		for(i=0; i<pager.mPageCount; i++)
		{
			pos = pager.pageRects.get(i);
			if (pos.top > scrollY + height)
				break; // 超出可视区域
			pager.mLastPage = i+1;
			// The top page is the first page that contains scrollY, or that starts below scrollY
			// and ends inside the view.
			if (pager.mTopPage == 0 && ((scrollY >= pos.top && scrollY <= pos.bottom) || (scrollY < pos.top && pos.bottom - scrollY < height)))
				pager.mTopPage = i+1;
			if (scrollY + height < pos.top)
				break;
		}
		
		// With no page qualifying, page 1 is used if the loop stopped at the first page, otherwise
		// the last page reached.
		if(pager.mTopPage == 0) {
			if(i<1) {
				pager.mTopPage = 1;
			}else {
				pager.mTopPage = i;
			}
		}
		
		pager.mCurPage = pager.mTopPage;

		if (pager.mLastPage >= 1 && pager.mLastPage <= pager.mPageCount)
			pos = pager.pageRects.get(pager.mLastPage-1);
		
		// When the view reaches below the last page's bottom, the following page is included too,
		// if one exists.
		if (pos != null && scrollY + height > pos.bottom && pager.mLastPage+1 <= pager.mPageCount)
			pager.mLastPage++;		
		
		if (pager.mTopPage >= 1 && pager.mTopPage <= pager.mPageCount)
			pos = pager.pageRects.get(pager.mTopPage-1);
		
		if (pos != null && pos.top - scrollY <= 0)
		{
			// The next page becomes current once its top is in the upper half of the view. For
			// example, with height 1000 and scrollY 5000, a next top at 5400 is 400 < 500.
			if (pager.mTopPage+1 <= pager.mPageCount && pager.pageRects.get(pager.mTopPage).top - scrollY < height/2)
				pager.mCurPage = pager.mTopPage + 1;
		}
	}

	@Override
	public void getViewPages(PageRender pager, Rect rc, List<LayoutObject> pages) 
	{
		// 防止列表中出现page=0
		if (pager.mPageCount == 0)
			return;
		// Depends on calcViewPage having set mTopPage and mLastPage. It covers pages mTopPage to
		// mLastPage inclusive.
		for(int i=pager.mTopPage-1; i<pager.mLastPage; i++)
		{
			PageBox pos = pager.pageRects.get(i);
			LayoutObject po = new LayoutObject();
			po.type = 1;
			po.page = i+1;
			// ptViewOrg1 holds the page's place in the whole document, while ptViewOrg comes from
			// TopLeft.
			po.ptViewOrg1.y = (pos.top);
			po.ptViewOrg1.x = (pos.left);
			po.ptViewOrg.y = (pos.TopLeft().y);
			po.ptViewOrg.x = (pos.TopLeft().x);
			po.box.set(0, 0, pos.width(), pos.height());

			
			po.width = pos.right-pos.left;
			po.height = pos.bottom-pos.top;
			po.scale = pos.scale;
			
			pages.add(po);
		}
	}
	
	@Override
	public void turnToPage(PageRender pager, int nPage, int x, int y) 
	{
		// 防止列表中出现page=0
		if (pager.mPageCount == 0)
			return;
		
		// Page numbers are 1-based; numbers outside 1..mPageCount are ignored.
		if (nPage < 1 || nPage > pager.mPageCount)
			return;
		Rect bounds = pager.getBounds();
		
		PageBox rect = pager.pageRects.get(nPage-1);
		Point offset = null;
		int left, top;
		// The pair -1, -1 means the page's top edge at the left border.
		if (x == -1 && y == -1)
		{
			left = 0;
			top = rect.top;
		}
		else 
		{
			offset = rect.TopLeft();
			Point BR = rect.BottomRight();
			left = offset.x + x;
			top = rect.top + y;
			
			// These clamps keep the view inside the page horizontally and stop it from starting
			// above the page. Any x equal to 0 always snaps to the left edge.
			if (left + bounds.width() > BR.x + offset.x)
				left = BR.x + offset.x - bounds.width();
			if (left < 0)
				left = 0;
			if (top < rect.top)
				top = rect.top;
			if (x == 0)
				left = 0;
		}


		Point ContentOffset = pager.contentOffset();
		int oldx = ContentOffset.x;
		int oldy = ContentOffset.y;
		// Scrolls only when the target differs from the current offset.
		if (left != oldx || top != oldy)
			pager.scrollRectToVisible(new Rect(left, top, left + bounds.width(), top + bounds.height()));
	}
	
	@Override
	public void turnToPageQuick(PageRender pager, int nPage, int x, int y) 
	{
		// 防止列表中出现page=0
		if (pager.mPageCount == 0)
			return;
		
		// Numbers outside 1..mPageCount are ignored.
		if (nPage < 1 || nPage > pager.mPageCount)
			return;
		Rect bounds = pager.getBounds();
		
		PageBox rect = pager.pageRects.get(nPage-1);
		Point offset = null;
		int left, top;
		if (x == -1 && y == -1)
		{
			left = 0;
			top = rect.top;
		}
		else 
		{
			offset = rect.TopLeft();
			Point BR = rect.BottomRight();
			left = offset.x + x;
			top = rect.top + y;
			
			if (left + bounds.width() > BR.x + offset.x)
				left = BR.x + offset.x - bounds.width();
			if (left < 0)
				left = 0;
			if (top < rect.top)
				top = rect.top;
			if (x == 0)
				left = 0;
		}


		Point ContentOffset = pager.contentOffset();
		int oldx = ContentOffset.x;
		int oldy = ContentOffset.y;
		if (left != oldx || top != oldy)
			pager.scrollRectToVisibleQuick(new Rect(left, top, left + bounds.width(), top + bounds.height()));
	}
	
}
