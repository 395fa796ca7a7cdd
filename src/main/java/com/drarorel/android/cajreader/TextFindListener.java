package com.drarorel.android.cajreader;

/**
 * stop() is consulted during a search so the caller can cancel it early.
 */
public interface TextFindListener {
    /**
     * 新结果通知
     * @param page 对应的页
     * */
    void newResult(String keyword, int page);



    /**
     * 停止查询
     * */
    boolean stop();
}
