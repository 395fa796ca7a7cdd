/*
 * Wrapper whose one list is the JSON root for academic download records. The manager edits this
 * list in place.
 */
package com.drarorel.mylibrary.cnki;

import java.util.ArrayList;
import java.util.List;

public class AcademicDownloadBean
{
	public List<AcademicBookBean> databeans = new ArrayList<AcademicBookBean>();

	public void setEmptyBeans()
	{
		databeans.clear();
	}

	public void addBeanList(List<AcademicBookBean> list)
	{
		databeans.addAll(list);
	}
}
