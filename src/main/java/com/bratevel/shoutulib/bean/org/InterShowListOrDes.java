/*
 * Listener passed into InterInfo.getListViewHeader, with one method for the list and one for the
 * details.
 */
package com.bratevel.shoutulib.bean.org;

public interface InterShowListOrDes {
    /** 显示List */
    void showList();
    /** 详细 */
    void showDex();
}
