/*
 * Contract for one source of ODataBaseBean records, covering its title, icon, type code, loading
 * through a listener, image loading and click handling.
 */
package com.bratevel.shoutulib.bean.odata;

import android.content.Context;
import android.widget.ImageView;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public interface TypeViewInterface<T extends ODataBaseBean> {

	public String getTitle();

	public int getIcon();

	public void setOnClickMore();

	public void setOnClickItem(T t);

	public void loadImageView(Context context, T t, ImageView view);

	/**
	 * Starts a load whose results reach the given listener.
	 */
	public void setListener(OnOdataBeanLoadListen<T> l);

	public int getType();
}
