/*
 * Adapts Zwzx records to TypeViewInterface. The constructor builds one OdataBean for the ZWZX
 * table, reused by each setListener call, whose callback hands the fetched list or a failure to
 * the caller's listener. Clicks start activities from the stored context: an item opens
 * BookInfoActivity with the record, and "more" opens TabLayoutActivty tagged with the Zwzx class
 * name.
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

public class ZhongWenZaiXianTypeViewImpl implements TypeViewInterface<Zwzx> {

	private Context mContext;

	private OdataBean odataBean;

	@Override
	public void setOnClickMore() {

		Intent intent=new Intent(mContext, TabLayoutActivty.class);

		// The tab screen receives only the class's simple name under "KEY".
		intent.putExtra("KEY", Zwzx.class.getSimpleName());
		mContext.startActivity(intent);
	}

	@Override
	public void setOnClickItem(Zwzx list) {

		Intent infoIntent=new Intent(mContext, BookInfoActivity.class);
		// The record goes under its class's simple name, and "KEY" repeats that name to point at
		// it.
		infoIntent.putExtra(Zwzx.class.getSimpleName(), list);
		infoIntent.putExtra("KEY", Zwzx.class.getSimpleName());
		mContext.startActivity(infoIntent);

	}

	@Override
	public void loadImageView(Context context, Zwzx t, ImageView imageView) {
		ImageLoadUtils.getInstance().glideLoad(context, t.getCover(), imageView);
	}

	@Override
	public void setListener(final OnOdataBeanLoadListen l) {
		// The RspInfo and the error code are dropped; only the list or a failure signal is passed
		// on.
		Odata.GetList(new Odata.OnOdataBeanListen<Zwzx>() {

			@Override
			public void onSucced(List<Zwzx> t, RspInfo rspInfo) {
				l.onLoadSuccess(t);
			}

			@Override
			public void onError(String errorCode) {
				l.onFaild();
			}
		}, odataBean, Zwzx.class);
	}

	@Override
	public int getIcon() {
		// Uses the green icon, while the other sources use the red one.
		return R.mipmap.shoutu_green;
	}

	@Override
	public int getType() {
		// Fixed type code 1, the same as the ZHANGYUE source.
		return 1;
	}

	public ZhongWenZaiXianTypeViewImpl(Context context) {
		mContext = context;
		odataBean = new OdataBean();
		odataBean.type = DbName.ZWZX.name();
		odataBean.fields = new Zwzx().getFiled();
		odataBean.length = 6;
		odataBean.query = "";
		odataBean.order = "";
	}

	@Override
	public String getTitle() {
		return "空中阅读";
	}

}
