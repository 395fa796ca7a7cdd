/*
 * Result callback taken by InterInfo.setListen; on success it also receives an untyped extra
 * object.
 */
package com.bratevel.shoutulib.bean.org;

import java.util.List;

/** 加载章节的监听 */
public interface OnLoadChapterListen<E> {
        void loadSuccessed(List<E> bean,Object obj);
        void loadFaild();
}
