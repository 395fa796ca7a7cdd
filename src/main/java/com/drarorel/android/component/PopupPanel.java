/*
 * Base for popup panels built on a PopupWindow that a subclass creates and stores in myWindow. A
 * caller first hands over the activity, root container and dismiss listener through setPanelInfo.
 * Each show_ call then runs createControlPanel with those stored values and, if a window exists,
 * shows it at absolute coordinates inside the given root. Static helpers compute top-left
 * positions that keep a panel of a given size on screen, and bgAlpha fades the activity window.
 * setupButton makes the panel itself the click listener of child views and tags them for onClick.
 */
package com.drarorel.android.component;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popwindow弹出面板
 *
 */
public abstract class PopupPanel implements View.OnClickListener {
    /**
     * Never assigned here; while it is null, show_ and hide_ do nothing and isShowing returns
     * false.
     */
    protected volatile PopupWindow myWindow;
    /**
     * Filled with the display size in pixels by createControlPanel and updateLocation.
     */
    protected Point windowSize = new Point();
    protected volatile ViewGroup myRoot;
    protected volatile Activity myActivity;
    protected OnDismissListener mDismissListener;

    protected PopupPanel() {
    }

    /**
     * 渐变屏幕
     */
    public static void bgAlpha(Activity activity, float t0, float t1) {


        // A null activity means no animation.
        if (activity != null) {
            final Window window = activity.getWindow();
            // Runs for 500 ms from t0 to t1, e.g. bgAlpha(a, 1f, 0.5f) fades the activity window
            // to half opacity and bgAlpha(a, 0.5f, 1f) restores it.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(t0, t1);
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The attributes are read and written back on each frame because a changed
                    // alpha only takes effect through setAttributes.
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.alpha = (float) animation.getAnimatedValue();
                    window.setAttributes(lp);

                }
            });
            valueAnimator.start();

        }
    }

    /**
     * Centres the panel, e.g. a 1080x1920 display with w=600, h=400 gives (240, 760); odd
     * differences round down, and a panel larger than the screen gets a negative position.
     */
    protected static void getLocation(Activity activity, int w, int h, int[] location) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        location[0] = (metrics.widthPixels - w) / 2;
        location[1] = (metrics.heightPixels - h) / 2;
    }

    /**
     * 计算弹出窗口位置参数
     *
     * @param activity activity
     */
    protected static void getLocation(Activity activity, int w, int h, int x, int y, int[] location) {

        // Pulls a requested point back on screen, e.g. height 1920, y=1700, h=400 gives 1520;
        // horizontally it leaves a 10 px margin, so width 1080, x=800, w=400 gives 670. Neither
        // axis is clamped at zero.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // 检测纵向位置
        if (y + h > metrics.heightPixels) {
            location[1] = metrics.heightPixels - h;
        } else {
            location[1] = y;
        }

        // 检测横向位置
        if (x + w > metrics.widthPixels) {
            location[0] = metrics.widthPixels - w - 10;
        } else {
            location[0] = x;
        }
    }

    /**
     * 计算弹出窗口位置参数
     *
     * @param activity activity
     */
    protected static void getLocation(Activity activity, int w, int h, Rect rect, int[] location) {
        // 检测纵向位置
        if (rect.top - h > 0) {
            // Goes above the rect only when it fits strictly below the top edge, e.g.
            // rect.top=300, h=200 gives 100; rect.top=150 drops it to rect.bottom, which is not
            // checked against the screen height.
            location[1] = rect.top - h;
        } else {
            location[1] = rect.bottom;
        }

        // 检测横向位置
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (rect.left + w > metrics.widthPixels) {
            location[0] = metrics.widthPixels - w - 10;
        } else {
            location[0] = rect.left;
        }
    }

    /**
     * The default rejects every point.
     */
    public boolean hitTest(int x, int y) {
        return false;
    }

    /**
     * newConfig is not read; only windowSize is refreshed, and myActivity must already be set.
     */
    public void updateLocation(Configuration newConfig) {
        myActivity.getWindowManager().getDefaultDisplay().getSize(windowSize);
    }

    /**
     * 获取Popwindow ID
     *
     * @return ID
     */
    public abstract String getId();

    /**
     * 配置菜单列表
     *
     * @param activity activity
     * @param root     根容器
     */
    public void createControlPanel(Activity activity, ViewGroup root) {
        // show_ calls this before every display, so windowSize tracks the current display size.
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(windowSize);
    }

    /**
     * 更新控制面板状态
     *
     * @param parameters 参数
     */
    public abstract void update(Object... parameters);

    /**
     * 显示控制面板
     *
     * @param parameters 参数
     */
    public void show_(ViewGroup root, int x, int y, Object... parameters) {
        // Uses the activity and root stored by setPanelInfo, not the root parameter; parameters
        // are not forwarded.
        if (null != myActivity) {
            createControlPanel(myActivity, myRoot);
        }
        if (myWindow != null) {
            // With NO_GRAVITY, x and y are offsets from the top-left of the root's window.
            myWindow.showAtLocation(root, Gravity.NO_GRAVITY, x, y);
            myWindow.update();
        }
    }

    /**
     * 显示控制面板
     *
     * @param parameters 参数
     */
    public void show_(ViewGroup root, Rect rect, Object... parameters) {
        if (null != myActivity) {
            createControlPanel(myActivity, myRoot);
        }
        if (myWindow != null) {
            // Puts the window's bottom edge on rect.top when the window has an explicit pixel
            // height.
            myWindow.showAtLocation(root, Gravity.NO_GRAVITY, rect.left, rect.top - myWindow.getHeight());
        }
    }

    /**
     * 面板是否正在显示
     *
     * @return boolean
     */
    public boolean isShowing() {
        return myWindow != null && myWindow.isShowing();
    }

    /**
     * 隐藏控制面板
     */
    public void hide_() {
        if (myWindow != null) {
            myWindow.dismiss();
        }
    }

    /**
     * 初始化控制面板成员
     *
     * @param uiActivity       Ui组件
     * @param uiRoot           父级容器
     * @param dismissListener  关闭回调接口
     */
    public void setPanelInfo(Activity uiActivity,
                             ViewGroup uiRoot,
                             OnDismissListener dismissListener) {
        // Must run before show_ or updateLocation, which read these fields.
        myActivity = uiActivity;
        myRoot = uiRoot;
        mDismissListener = dismissListener;
    }

    /**
     * Ignores clicks; subclasses override it to handle the views registered by setupButton.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * 监听的 View  控件
     *
     * @param sender 发送者
     * @param id     id
     * @param option 标签
     */
    protected void setupButton(View sender, int id, String option) {
        // The id must exist under sender, otherwise view is null and the next line throws.
        View view = sender.findViewById(id);
        view.setOnClickListener(this);
        if (!TextUtils.isEmpty(option)) {
            // An empty or null option leaves any existing tag untouched.
            view.setTag(option);
        }
    }

    /**
     * 监听的 View  控件
     *
     * @param sender  Panel或view
     * @param id      控件id
     * @param option1 标签
     * @param option2 附加值
     */
    protected void setupButton(View sender, int id, String option1, Object option2) {
        View view = sender.findViewById(id);
        view.setOnClickListener(this);
        if (!TextUtils.isEmpty(option1)) {
            view.setTag(option1);
        }
        // Stored under the view's own id, so onClick can read it with view.getTag(view.getId()); a
        // null option2 is stored too.
        view.setTag(id, option2);
    }


    /**
     * Two callbacks, one with a width and a height; which one is invoked is left to the caller.
     */
    public interface OnDismissListener {
        /**
         * 关闭控制面板回调接口
         */
        void onDismiss();

        /**
         * 关闭控制面板回调接口
         *
         * @param width  宽
         * @param height 高
         */
        void onDismiss(int width, int height);
    }

}
