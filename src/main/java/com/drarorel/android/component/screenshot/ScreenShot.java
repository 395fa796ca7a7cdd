/*
 * Captures a region of an Activity's window as a Bitmap, saves bitmaps as PNG files, and opens a
 * screen-sized popup hosting a DrawView. shoot clamps the requested region against the display
 * size and passes it to takeScreenShot. takeScreenShot renders the decor view's drawing cache and
 * crops it below the status bar. createScreenShot returns the shown popup and its DrawView
 * together in a ScreenShotWrap so the caller can reach both later.
 */
package com.drarorel.android.component.screenshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {

    /**
     * 获取指定Activity的截屏
     */
    private static Bitmap takeScreenShot(Activity activity, int x, int y, int width, int height) {
        // 截取整个窗口的DecorView
        View view = activity.getWindow().getDecorView();
        // Enabling and building the cache renders the whole decor view into a bitmap; if
        // getDrawingCache still returns null, this method returns null as well.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        if (b1 == null) return null;

        // 获取状态栏高度
        int top = 0;
        // Display coordinates include the status bar, so unless the window is fullscreen the crop
        // is shifted down by the status bar height.
        if ((activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            top += GeneralUtil.getStatusBarHeight(activity);
        }
        Bitmap bitmap = null;
        try {
            // Clamps height so the crop never runs past the bottom of the cache; e.g. cache height
            // 1920, y 0, top 60, height 1920 gives height 1860.
            if (y + top + height > b1.getHeight()) {
                height = b1.getHeight() - y - top;
            }
            // createBitmap can throw OutOfMemoryError, which is caught and leaves bitmap null, so
            // callers must expect a null result.
            bitmap = Bitmap.createBitmap(b1, x, y + top, width, height);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Releases the drawing cache built above once the crop has been taken from it.
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 将图片保存到指定路径
     */
    public static boolean savePicture(Bitmap bitmap, String path) {
        return savePicture(bitmap, new File(path));
    }

    /**
     * 将图片保存到指定路径
     */
    public static boolean savePicture(Bitmap bitmap, File file) {
        try {
            if (file.exists())
                file.delete();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 does not change the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the file cannot be opened or written; the exception is only printed.
        return false;
    }

    /**
     * 截屏
     *
     * @param activity act
     * @param x x轴
     * @param y y轴
     * @param width 宽
     * @param height 高
     */
    public static Bitmap shoot(Activity activity, int x, int y, int width, int height) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // Negative origins are clamped to zero.
        if (x < 0) {
            x = 0;
        }

        if (width > screenSize.x) {
            width = screenSize.x;
        }
        // Width and height are reduced by the origin, so the passed values act as right and bottom
        // edges: x 100 and width 500 on a 1080-wide screen give a crop 400 wide.
        width -= x;

        if (y < 0) {
            y = 0;
        }

        if (height > screenSize.y) {
            height = screenSize.y;
        }
        height -= y;

        return takeScreenShot(activity, x, y, width, height);
    }

    /**
     * 创建截屏用的Window
     *
     * @param context context
     * @param activity 弹出窗口的锚点View
     * @param drawHandler 截屏模式切换
     * @param screenSize 窗口大小
     */
    public static ScreenShotWrap createScreenShot(Context context, View activity, Handler drawHandler, Point screenSize) {
        View screenShotView = LayoutInflater.from(context).inflate(R.layout.component_screenshot_view, null);
        PopupWindow screenShotWindow = new PopupWindow(screenShotView, screenSize.x, screenSize.y);

        // The popup is shown at the top of the anchor view's window before the DrawView is added
        // to its layout.
        screenShotWindow.showAtLocation(activity, Gravity.TOP, 0, 0);
        // 屏幕截图
        LinearLayout screenShot = (LinearLayout) screenShotView.findViewById(R.id.screenshot_view);
        // -1 is MATCH_PARENT in both directions, so the DrawView fills the screenshot container.
        LinearLayout.LayoutParams srcShotParam = new LinearLayout.LayoutParams(-1, -1);
        DrawView view = new DrawView(context, screenSize.x, screenSize.y, drawHandler);
        screenShot.addView(view, srcShotParam);

        return new ScreenShotWrap(screenShotWindow, view);
    }

    /**
     * Pairs the shown PopupWindow with its DrawView so the caller can dismiss the window and reach
     * the drawing surface.
     */
    public static class ScreenShotWrap {
        private PopupWindow screenShotWindow;
        private DrawView drawView;

        public ScreenShotWrap(PopupWindow screenShotWindow, DrawView drawView) {
            this.screenShotWindow = screenShotWindow;
            this.drawView = drawView;
        }

        public PopupWindow getScreenShotWindow() {
            return screenShotWindow;
        }

        public DrawView getDrawView() {
            return drawView;
        }
    }
}
