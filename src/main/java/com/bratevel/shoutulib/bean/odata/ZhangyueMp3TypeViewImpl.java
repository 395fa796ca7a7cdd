/*
 * Adapts ZhangYueMp3Book records to TypeViewInterface. One OdataBean, built in the constructor for
 * the ZHANGYUE_MP3 table, is reused by every setListener call, whose callback forwards the fetched
 * list or a failure to the caller. Item clicks open BookInfoActivity with the record, and "more"
 * opens TabLayoutActivty tagged with the record class name, both started from the stored context.
 */
package com.bratevel.shoutulib.bean.odata;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.BookInfoActivity;
import com.bratevel.shoutulib.activity.TabLayoutActivty;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.util.ImageLoadUtils;

import java.util.List;

public class ZhangyueMp3TypeViewImpl implements TypeViewInterface<ZhangYueMp3Book> {

	private Context mContext;

	private OdataBean odataBean;


	@Override
	public void setOnClickMore() {

		Intent intent=new Intent(mContext, TabLayoutActivty.class);

		// The "KEY" extra carries the record class's simple name, the only value the tab screen
		// receives here.
		intent.putExtra("KEY", ZhangYueMp3Book.class.getSimpleName());
		mContext.startActivity(intent);
	}

	@Override
	public void setOnClickItem(ZhangYueMp3Book list) {

		Intent infoIntent=new Intent(mContext, BookInfoActivity.class);
		// The record goes under its class's simple name, and "KEY" repeats that name to point at
		// it.
		infoIntent.putExtra(ZhangYueMp3Book.class.getSimpleName(), list);
		infoIntent.putExtra("KEY", ZhangYueMp3Book.class.getSimpleName());
		mContext.startActivity(infoIntent);

	}

	@Override
	public void loadImageView(Context context, ZhangYueMp3Book list, ImageView imageView) {


		ImageLoadUtils.getInstance().glideLoad(context, list.getCover(), imageView);
	}

	@Override
	public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
		// Success hands on only the list; the RspInfo and the error code are not passed to the
		// caller.
		Odata.GetList(new Odata.OnOdataBeanListen<ZhangYueMp3Book>() {
			@Override
			public void onSucced(List<ZhangYueMp3Book> t, RspInfo rspInfo) {
				onOdataBeanLoadListen.onLoadSuccess(t);
			}

			@Override
			public void onError(String errorCode) {
				onOdataBeanLoadListen.onFaild();
			}
		}, odataBean, ZhangYueMp3Book.class);

	}

	@Override
	public int getIcon() {
		return R.mipmap.shoutu_red;
	}

	@Override
	public String getTitle() {
		return "掌阅听书";
	}

	@Override
	public int getType() {
		// Fixed type code 0, the same as the YunTu source.
		return 0;
	}


	public ZhangyueMp3TypeViewImpl(Context mContext) {
		this.mContext=mContext;

		odataBean=new OdataBean();
		odataBean.type = DbName.ZHANGYUE_MP3.name();
		odataBean.fields = new ZhangYueMp3Book().getFiled();
		// Each request uses length 6, with query and order set to empty strings.
		odataBean.length = 6;
		odataBean.query = "";
		odataBean.order = "";
	}

}
