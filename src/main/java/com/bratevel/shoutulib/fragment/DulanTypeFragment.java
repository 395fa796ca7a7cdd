/*
 * Supplies the Dulan-specific pieces that BaseTypeFragment needs: the query description, the
 * adapter and the step that turns fetched types into display rows. getOdataBean describes a
 * DULAN_TYPE request for up to 100 records with an empty query. getOrderList flattens each fetched
 * type into a header row followed by one tag row per "/"-separated part of its Des1. The adapter
 * returned by getAdapter shows these rows and opens BookTypeListActivity for any tapped row.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.bratevel.shoutulib.activity.BookTypeListActivity;
import com.bratevel.shoutulib.adapter.TypeAdapter;
import com.bratevel.shoutulib.bean.odata.Dulan;
import com.bratevel.shoutulib.bean.odata.Dulan_Type;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.bean.org.DbName;

import java.io.Serializable;
import java.util.List;

public class DulanTypeFragment extends BaseTypeFragment<Dulan_Type> {


	/**
	 * A new instance is created on each call, with the given bundle as its arguments.
	 */
	public static DulanTypeFragment getInstance(Bundle bundle) {
		DulanTypeFragment fragment = new DulanTypeFragment();
		if (bundle != null)
			fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public BaseQuickAdapter getAdapter(List<Dulan_Type> mData) {
		// The adapter is built over this.mData, the same list getOrderList refills, not over the
		// parameter.
		TypeAdapter<Dulan_Type> adapter = new TypeAdapter<Dulan_Type>(this.mData);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(getContext(), BookTypeListActivity.class);
				// The tapped row itself, header or tag, is passed as a Serializable under the
				// ODataBaseTypeBean simple name; a tag row carries only its Title and itemType.
				intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), (Serializable) ((TypeAdapter) adapter).getItem(position));
				// "KEY" carries the simple name of Dulan so the next screen knows which kind of
				// record the type belongs to.
				intent.putExtra("KEY", Dulan.class.getSimpleName());
				getContext().startActivity(intent);
			}
		});
		return adapter;
	}

	@Override
	public OdataBean getOdataBean() {
		OdataBean oDataBaseBean = new OdataBean();
		oDataBaseBean.type = DbName.DULAN_TYPE.name();
		Dulan_Type type = new Dulan_Type();
		// Asks for the field list Dulan_Type declares for itself.
		oDataBaseBean.fields = type.getFiled();
		oDataBaseBean.query = "";
		oDataBaseBean.length = 100;
		return oDataBaseBean;
	}

	@Override
	public void getOrderList(List<Dulan_Type> objects) {
		// Clears mData first, so each call rebuilds the rows from scratch instead of appending.
		mData.clear();
		for (int i = 0; i < objects.size(); i++) {
			Dulan_Type type = objects.get(i);
			type.itemType = 1;
			mData.add(type);
			// For example, a Des1 of "A/B" gives the header (itemType 1), then tag rows "A" and
			// "B" (itemType 2).
			String[] des1s = type.Des1.split("/");
			for (int j = 0; j < des1s.length; j++) {
				Dulan_Type type_tag = new Dulan_Type();
				type_tag.Title = des1s[j];
				type_tag.itemType = 2;
				mData.add(type_tag);
			}
		}
	}

	@Override
	public Class<Dulan_Type> getTClass() {
		return Dulan_Type.class;
	}
}
