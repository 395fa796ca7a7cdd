/*
 * Adapts ZhangYue records to TypeViewInterface. The constructor prepares a single OdataBean for
 * the ZHANGYUE table, which every setListener call reuses, so all loads send the same request; the
 * callback forwards either the list or a failure. Item clicks open BookInfoActivity with the
 * record, and "more" opens TabLayoutActivty tagged with the ZhangYue class name.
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

public class ZhangyueTypeViewImpl implements TypeViewInterface<ZhangYue> {

	private Context mContext;

	private OdataBean odataBean;


	@Override
	public void setOnClickMore() {

		Intent intent=new Intent(mContext, TabLayoutActivty.class);

		// The tab screen receives only the class's simple name under "KEY".
		intent.putExtra("KEY", ZhangYue.class.getSimpleName());
		mContext.startActivity(intent);
	}

	@Override
	public void setOnClickItem(ZhangYue list) {

		Intent infoIntent=new Intent(mContext, BookInfoActivity.class);
		// The record is stored under its class's simple name, and "KEY" repeats that name to point
		// at it.
		infoIntent.putExtra(ZhangYue.class.getSimpleName(), list);
		infoIntent.putExtra("KEY", ZhangYue.class.getSimpleName());
		mContext.startActivity(infoIntent);

	}

	@Override
	public void loadImageView(Context context, ZhangYue list, ImageView imageView) {


		ImageLoadUtils.getInstance().glideLoad(context, list.getCover(), imageView);
	}

	@Override
	public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
		// Only the list is forwarded; the RspInfo and the error code are dropped.
		Odata.GetList(new Odata.OnOdataBeanListen<ZhangYue>() {
			@Override
			public void onSucced(List<ZhangYue> t, RspInfo rspInfo) {
				onOdataBeanLoadListen.onLoadSuccess(t);
			}

			@Override
			public void onError(String errorCode) {
				onOdataBeanLoadListen.onFaild();
			}
		}, odataBean, ZhangYue.class);

	}

	@Override
	public int getIcon() {
		return R.mipmap.shoutu_red;
	}

	@Override
	public String getTitle() {
		return "精品下载";
	}

	@Override
	public int getType() {
		// Fixed type code 1, shared with the ZWZX source.
		return 1;
	}


	public ZhangyueTypeViewImpl(Context mContext) {
		this.mContext=mContext;

		odataBean=new OdataBean();
		odataBean.type = DbName.ZHANGYUE.name();
		odataBean.fields = new ZhangYue().getFiled();
		odataBean.length = 6;
		odataBean.query = "";
		odataBean.order = "";
	}

}
