/*
 * Supplies the detail-screen data for a ZhangYue book. getT reads the book from the launching
 * intent, getHeaderInfo builds header rows, and setListen fetches the chapters asynchronously and
 * reports them to the caller's listener. Tapping a chapter hands it and t to ToReadActivityUtils,
 * and getDbType names the ZHANGYUE entry of DbName.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.BaseChapterAdapter;
import com.bratevel.shoutulib.bean.odata.ZhangYue;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.bean.org.zhangyue.Cp;
import com.bratevel.shoutulib.bean.org.zhangyue.XmlZhangyueRoot;
import com.bratevel.shoutulib.okhttp.MyCallBack;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.view.Header_View;
import com.bratevel.shoutulib.url.ServerUrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ImplZhangyue extends AbsInterInfo<ZhangYue, Cp> {
	List<Cp> list=new ArrayList<>();
	@Override
	public Header_View.HeaderInfo getHeaderInfo(ZhangYue bookInfo, Object objs) {
		Header_View.HeaderInfo info=new Header_View.HeaderInfo();
		info.title = bookInfo.title;
		info.imageUrl = bookInfo.getCover();
		info.height = 80;
		
		List<Map<String, String>> mapList=new ArrayList<>();
		info.mapList = mapList;
		// Each row is a single-entry map from a label (author, publisher, publication date) to the
		// book's field; the rows appear in the order they are added.
		Map map=new HashMap<String, String>();
		map.put("作者", bookInfo.creator);
		mapList.add(map);
		
		map=new HashMap<String, String>();
		map.put("出版社", bookInfo.Contributor);
		mapList.add(map);
		
		map=new HashMap<String, String>();
		map.put("出版日期", bookInfo.Date);
		mapList.add(map);
		return info;
	}

	@Override
	public ZhangYue getT(Intent intent) {
		// The extra is looked up under the simple class name "ZhangYue", so whoever starts the
		// screen must store the book under that key.
		return (ZhangYue) intent.getSerializableExtra(ZhangYue.class.getSimpleName());
	}

	@Override
	public void setListen(final OnLoadChapterListen<Cp> onLoadChapterListen, ZhangYue bookInfo, Object objs) {
		Request request = OkHttpUtil3.getInstance().getCommonBuilder().url(ServerUrl.BASEURL + "/zhangyue/getchapters?id=" + bookInfo.id).get().build();
		OkHttpUtil3.getInstance().getClient().newCall(request).enqueue(new MyCallBack<XmlZhangyueRoot>(XmlZhangyueRoot.class) {

			@Override
			public void onMyFailure(Call call, IOException e) {
				// Request failures reach the listener as loadFaild, without any details of the
				// exception.
				onLoadChapterListen.loadFaild();
			}

			@Override
			public void onSucceed(XmlZhangyueRoot xmlZhangyueRoot, Response response) {
				// The chapters are read from the nested cb, cls and cp levels of the parsed
				// response and passed straight to the listener, not copied into list.
				onLoadChapterListen.loadSuccessed(xmlZhangyueRoot.getCb().getCls().getCp(),null);
			}
		});
	}

	@Override
	public void onClickItem(Cp chapterAll, Context context){
		ToReadActivityUtils.gotoAcitivty(context, chapterAll, t);
	}

	@Override
	public BaseQuickAdapter<Cp, BaseViewHolder> getAdapter() {
		// The row layout is item_yuntuchapter, the same layout every source in this package uses.
		return new BaseChapterAdapter<>(R.layout.item_yuntuchapter,list);
	}

	@Override
	public String getDbType() {
		return DbName.ZHANGYUE.name();
	}

	@Override
	public Class<ZhangYue> getTClass() {
		return ZhangYue.class;
	}
}
