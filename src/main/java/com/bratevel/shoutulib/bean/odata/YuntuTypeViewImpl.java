/*
 * Adapts YunTu records to TypeViewInterface. The constructor builds one OdataBean request for the
 * YUNTU table, and each setListener call reuses it, forwarding the fetched list or a failure to
 * the caller's listener. Clicks start activities from the stored context: an item opens
 * BookInfoActivity carrying the record, while "more" opens AudioBookActivity with no extras.
 */
package com.bratevel.shoutulib.bean.odata;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.AudioBookActivity;
import com.bratevel.shoutulib.activity.BookInfoActivity;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.util.ImageLoadUtils;

import java.util.List;

public class YuntuTypeViewImpl implements TypeViewInterface<YunTu> {
	private Context mContext;
	private OdataBean odataBean;

	@Override
	public void setOnClickMore() {
		Intent intent = new Intent(mContext, AudioBookActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void setOnClickItem(YunTu yunTu) {
		Intent infoIntent = new Intent(mContext, BookInfoActivity.class);
		// The record is stored under its class's simple name, and "KEY" repeats that name to point
		// at the extra holding it.
		infoIntent.putExtra(YunTu.class.getSimpleName(), yunTu);
		infoIntent.putExtra("KEY", YunTu.class.getSimpleName());
		mContext.startActivity(infoIntent);
	}

	@Override
	public void loadImageView(Context context, YunTu yunTu, ImageView view) {
		ImageLoadUtils.getInstance().glideLoad(context, yunTu.getCover(), view);
	}

	@Override
	public void setListener(final OnOdataBeanLoadListen l) {
		// Only the list reaches the listener; the RspInfo and the error code are dropped.
		Odata.<YunTu> GetList(new Odata.OnOdataBeanListen<YunTu>() {

			@Override
			public void onSucced(List<YunTu> t, RspInfo rspInfo) {
				l.onLoadSuccess(t);
			}

			@Override
			public void onError(String errorCode) {
				l.onFaild();
			}
		}, odataBean, YunTu.class);
	}

	@Override
	public int getIcon() {
		return R.mipmap.shoutu_red;
	}

	@Override
	public int getType() {
		return 0;
	}

	public YuntuTypeViewImpl(Context context) {
		mContext = context;
		odataBean = new OdataBean();
		odataBean.type = DbName.YUNTU.name();
		odataBean.fields = new YunTu().getFiled();
		// Every request uses length 6, with query and order set to empty strings.
		odataBean.length = 6;
		odataBean.query = "";
		odataBean.order = "";
	}

	@Override
	public String getTitle() {
		return "云图有声";
	}

}
