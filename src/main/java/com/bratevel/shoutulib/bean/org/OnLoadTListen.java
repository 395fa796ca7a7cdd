/*
 * Result callback taken by InterInfo.setTListen; on success it carries the loaded bean.
 */
package com.bratevel.shoutulib.bean.org;

/** 加载Bean的监听 */
public interface OnLoadTListen<T> {
        void loadSuccessed(T bean);
        void loadFaild();
}
