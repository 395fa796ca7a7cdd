/*
 * Contract for screens that say whether immersive bars apply and then set them up.
 */
package com.bratevel.shoutulib.Immer;

public interface SimpleImmersionOwner {

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    void initImmersionBar();

    /**
     * 是否可以实现沉浸式
     */
    boolean immersionBarEnabled();
}
