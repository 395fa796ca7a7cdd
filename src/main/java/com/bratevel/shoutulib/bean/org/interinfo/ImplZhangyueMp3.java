/*
 * Supplies the detail-screen data for a ZhangYue audio book. setListen fetches the chapter data as
 * raw text, xml2JSON converts that XML to a JSON string, and Gson maps it onto XmlZhangyueMp3Root
 * before the nested cp list reaches the listener. getHeaderInfo adds a play label to the author,
 * publisher and date rows. getT, getAdapter and onClickItem work the same way as in the other
 * sources.
 */
package com.bratevel.shoutulib.bean.org.interinfo;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.ZhangyueChapterAdapter;
import com.bratevel.shoutulib.bean.odata.ZhangYueMp3Book;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.OnLoadChapterListen;
import com.bratevel.shoutulib.bean.org.zhangyue.CpMp3;
import com.bratevel.shoutulib.bean.org.zhangyue.XmlZhangyueMp3Root;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.okhttp.StringCallBack;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.view.Header_View;
import com.bratevel.shoutulib.url.ServerUrl;
import com.google.gson.Gson;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ImplZhangyueMp3 extends AbsInterInfo<ZhangYueMp3Book, CpMp3> {
	List<CpMp3> list=new ArrayList<>();

	@Override
	public Header_View.HeaderInfo getHeaderInfo(ZhangYueMp3Book bookInfo, Object objs) {
		Header_View.HeaderInfo info=new Header_View.HeaderInfo();
		info.title = bookInfo.title;
		info.imageUrl = bookInfo.getCover();
		info.height = 80;
		// The second button's text, "点击播放", means tap to play.
		info.tv_bt2 = "点击播放";
		List<Map<String, String>> mapList=new ArrayList<>();
		info.mapList = mapList;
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
	public ZhangYueMp3Book getT(Intent intent) {
		// The extra key is the simple class name "ZhangYueMp3Book", which the starting screen must
		// also use.
		return (ZhangYueMp3Book) intent.getSerializableExtra(ZhangYueMp3Book.class.getSimpleName());
	}

	@Override
	public void setListen(final OnLoadChapterListen<CpMp3> onLoadChapterListen, ZhangYueMp3Book bookInfo, Object objs) {
		Request request = OkHttpUtil3.getInstance().getCommonBuilder().url(ServerUrl.BASEURL + "/zhangyue/getcommonchaptersurl?bookId=" + bookInfo.id).get().build();
		OkHttpUtil3.getInstance().getClient().newCall(request).enqueue(new StringCallBack() {

			@Override
			public void onMyFailure(Call call, IOException e) {
				onLoadChapterListen.loadFaild();
			}

			@Override
			public void onSucceed(String s, Response response) {
				// StringCallBack delivers the body as text; it is treated as XML and turned into
				// JSON so that Gson can map it onto the model classes.
				String jsonStr=xml2JSON(s);

				// If conversion or mapping leaves any level null, the check below fails and
				// neither loadSuccessed nor loadFaild is called, so the listener gets no result
				// for that request.
				XmlZhangyueMp3Root mp3Root=new Gson().fromJson(jsonStr,XmlZhangyueMp3Root.class);
				// The root and the cb, cls and cp levels are all checked before use.
				if(mp3Root!=null && mp3Root.getCb()!=null && mp3Root.getCb().getCls()!=null
						&& mp3Root.getCb().getCls().getCp()!=null){
					onLoadChapterListen.loadSuccessed(mp3Root.getCb().getCls().getCp(),null);
				}
			}
		});
	}
	/**
	 * Converts XML text to a JSON string with XmlToJson. On any exception it prints the stack
	 * trace and returns an empty string instead of throwing, so the caller decides what an empty
	 * result means.
	 */
	public String xml2JSON(String xml) {
		try {
			XmlToJson xmlToJson = new XmlToJson.Builder(xml).build();
			// convert to a JSONObject
			return xmlToJson.toJson().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	@Override
	public void onClickItem(CpMp3 chapterAll, Context context){
		// Only the tapped chapter and t are passed on, not the whole chapter list.
		ToReadActivityUtils.gotoAcitivty(context, chapterAll, t);
	}

	@Override
	public BaseQuickAdapter<CpMp3, BaseViewHolder> getAdapter() {
		return new ZhangyueChapterAdapter(R.layout.item_yuntuchapter,list);
	}

	@Override
	public String getDbType() {
		return DbName.ZHANGYUE_MP3.name();
	}

	@Override
	public Class<ZhangYueMp3Book> getTClass() {
		return ZhangYueMp3Book.class;
	}
}
