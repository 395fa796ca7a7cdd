/*
 * Wrapper whose one list holds journal records. setEmptyBeans clears that list in place.
 */
package com.drarorel.mylibrary.cnki;

import java.util.ArrayList;
import java.util.List;

public class JournalDownloadBean
{
	public List<JournalBookBean> databeans = new ArrayList<JournalBookBean>();

	public void setEmptyBeans()
	{
		databeans.clear();
	}
}
