/*
 * Immutable description of one dialog button: a string resource, a style that picks its colour in
 * BGAAlertController, and a delegate that may be null.
 */
package com.drarorel.android.component.alertcontroller;

/**
 * 提示框中的一个操作按钮：文字、样式和点击回调。
 */
public class BGAAlertAction {

    public enum AlertActionStyle {
        Default, Cancel
    }

    public interface Delegate {
        void onClick();
    }

    private final int mTitleRes;
    private final AlertActionStyle mStyle;
    private final Delegate mDelegate;

    public BGAAlertAction(int titleRes, AlertActionStyle style, Delegate delegate) {
        mTitleRes = titleRes;
        mStyle = style;
        mDelegate = delegate;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public AlertActionStyle getStyle() {
        return mStyle;
    }

    public Delegate getDelegate() {
        return mDelegate;
    }
}
