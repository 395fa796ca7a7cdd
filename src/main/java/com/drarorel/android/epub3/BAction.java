package com.drarorel.android.epub3;

import com.drarorel.android.component.PopupPanel;

/**
 * 对具体响应动作的描述
 */
public abstract class BAction {
    /**
     * 对话框隐藏事件的监听器
     */
    protected PopupPanel.OnDismissListener dismissListener ;

    /**
     * 监听具体对话框隐藏事件情况
     * @param listener popupWindow 隐藏事件响应实例
     */
    public void setOnDismissListener(PopupPanel.OnDismissListener listener){
        dismissListener = listener;
    }
    /**
     * 检查执行参数是否合法, 子类通过此函数，确定是否可以执行它的动作
     * @param objs :可变参数，用来描述输入参数
     * @return true :可以执行当前动作
     */
    public  boolean isEnabled(Object... objs){
        // By default enablement only follows isVisible and ignores the arguments.
        return isVisible();
    }

    /**
     * 尝试执行, 参数错误等时，将返回false, 否则返回true
     * @param objs :可变参数列表，用一描述输入参数
     * @return true :已执行，它不能保证成功. false: 参数错误，没有执行
     */
    public final boolean checkAndRun(Object...objs){
        // isEnabled gates run: when it returns false nothing runs and false is returned, so
        // subclasses that need argument checks put them in isEnabled, not in run.
        if (isEnabled(objs)) {
            run(objs);
            return true;
        }
        else return false;
    }

    /**
     * 子类执行动作时，返回是否激活状态
     * @return false 当前动作可能不允许激活
     */
    public boolean isVisible(){
        return true;
    }

    /**
     * 子类必须实现此动作的具体内容
     * @param objs 可变参数列表
     */
    protected abstract void run(Object...objs);
}
