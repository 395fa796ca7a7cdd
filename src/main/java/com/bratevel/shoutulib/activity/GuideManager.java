/*
 * Builds a three-step guide overlay on top of an Activity's content view. The overlay holds a
 * translucent mask and three images per step, each placed from a per-step table of layout configs.
 * The constructor fills that table with stacked defaults and then replaces every slot with fixed
 * pixel sizes and margins. showGuide attaches the overlay. A click on the first image of step 1 or
 * 2 switches the host tab, advances currentStep and rebuilds the images. The click on step 3
 * removes the overlay and stores a completion flag.
 */
package com.bratevel.shoutulib.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.util.SPUtil;

public class GuideManager {
    private final ViewGroup rootView;
    /**
     * Selects both the config row and the drawables; it starts at 1 and only moves forward to 3.
     */
    private int currentStep = 1;
    /**
     * Indexed as [step][position]; steps run 1 to 3, so row 0 is never filled or read, which is
     * why the array has four rows.
     */
    private GuideImageConfig[][] imageConfigs = new GuideImageConfig[4][3];

    public GuideManager(Activity activity) {
        rootView = activity.findViewById(android.R.id.content);
        // Order matters: defaults fill every slot first, then overrideConfigs sets all nine slots,
        // so no default survives this constructor.
        initDefaultConfigs();
        overrideConfigs(); // 放在初始化时加载一次
    }

    public void setImageConfig(int step, int position, GuideImageConfig config) {
        // An out-of-range step or position is silently ignored, which keeps row 0 empty.
        if (step >= 1 && step <= 3 && position >= 0 && position < 3) {
            imageConfigs[step][position] = config;
        }
    }

    /**
     * 参数设置说明：
     * 通过直接修改 imageConfigs 数组中的值，统一管理所有参数配置
     */
    private void overrideConfigs() {
        // 自定义某些位置的参数
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int slotHeight = screenHeight / 3;

        // 完全自定义第1步第3个UI位置的参数
        GuideImageConfig config1_2 = new GuideImageConfig();
        // Sizes and margins here are raw pixels, not scaled by screen density.
        config1_2.width = 1300;
        config1_2.height = 200;
        config1_2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        config1_2.marginBottom = 10;
        setImageConfig(1, 2, config1_2);

        //第二个
        GuideImageConfig config1_1 = new GuideImageConfig();
        config1_1.width = 400;
        config1_1.height = 400;
        config1_1.gravity = Gravity.BOTTOM | Gravity.START;
        config1_1.marginLeft = 300;
        config1_1.marginBottom = 250;
        setImageConfig(1, 1, config1_1);

        //第一个
        GuideImageConfig config1_0 = new GuideImageConfig();
        config1_0.width = 800;
        config1_0.height = 400;
        config1_0.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // With bottom gravity this lifts the image 800 px above the bottom edge, above the other
        // two images at 250 and 10 px.
        config1_0.marginBottom = 800;
        setImageConfig(1, 0, config1_0);




        // 配置第2步的UI位置
        GuideImageConfig config2_2 = new GuideImageConfig();
        config2_2.width = 1300;
        config2_2.height = 900;
        config2_2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        config2_2.marginTop = 190; // 顶部外边距
        setImageConfig(2, 2, config2_2);

        // 配置第2步的UI位置
        GuideImageConfig config2_1 = new GuideImageConfig();
        config2_1.width = 300;
        config2_1.height = 400;
        config2_1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // With top gravity the three step-2 images sit 190, 1100 and 1400 px from the top, stacked
        // downward.
        config2_1.marginTop = 1100; // 顶部外边距
        setImageConfig(2, 1, config2_1);

        // 配置第2步的UI位置
        GuideImageConfig config2_0 = new GuideImageConfig();
        config2_0.width = 800;
        config2_0.height = 300;
        config2_0.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        config2_0.marginTop = 1400; // 顶部外边距
        setImageConfig(2, 0, config2_0);


        // 配置第3步的UI位置
        GuideImageConfig config3_2 = new GuideImageConfig();
        config3_2.width = 1600;
        config3_2.height = 500;
        // With center gravity, FrameLayout moves a child up from the center by its bottom margin,
        // so the images rise by 50, 550 and 900 px for positions 2, 1 and 0.
        config3_2.gravity = Gravity.CENTER;
        config3_2.marginBottom = 50;

        setImageConfig(3, 2, config3_2);

        // 配置第3步的UI位置
        GuideImageConfig config3_1 = new GuideImageConfig();
        config3_1.width = 400;
        config3_1.height = 400;
        config3_1.gravity = Gravity.CENTER;
        config3_1.marginBottom = 550;
        setImageConfig(3, 1, config3_1);

        // 配置第3步的UI位置
        GuideImageConfig config3_0 = new GuideImageConfig();
        config3_0.width = 900;
        config3_0.height = 400;
        config3_0.gravity = Gravity.CENTER;
        config3_0.marginBottom = 900;
        setImageConfig(3, 0, config3_0);
    }

    private void initDefaultConfigs() {
        // 动态计算全屏尺寸
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Example: a 2400 px tall screen gives slotHeight 800, so positions 0, 1 and 2 get bottom
        // margins 0, 800 and 1600, forming three bands from bottom to top.
        int slotHeight = screenHeight / 3;

        // 为每个步骤的每个位置配置自适应参数
        for (int step = 1; step <= 3; step++) {
            for (int position = 0; position < 3; position++) {
                // Only null slots are filled, so a later call keeps any config already set.
                if (imageConfigs[step][position] == null) {
                    GuideImageConfig config = new GuideImageConfig();
                    config.height = slotHeight; // 每层高度为屏幕高度的三分之一
                    config.gravity = Gravity.BOTTOM;
                    config.marginBottom = position * slotHeight;
                    imageConfigs[step][position] = config;
                }
            }
        }
    }

    // 配置类定义
    public static class GuideImageConfig {
        /**
         * Full width, content height, bottom gravity and no margins; addGuideImages falls back to
         * these when a slot is still null.
         */
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int gravity = Gravity.BOTTOM;
        public int marginLeft = 0;
        public int marginTop = 0;
        public int marginRight = 0;
        public int marginBottom = 0;

        public GuideImageConfig() {}

        public GuideImageConfig(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public void showGuide() {
        FrameLayout overlay = new FrameLayout(rootView.getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Consumes every touch that reaches the overlay, so views underneath cannot be
                // used; the first image still receives its own clicks because it handles them
                // before the overlay does.
                return true;
            }
        };
        // -1 is MATCH_PARENT for both width and height.
        overlay.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        View mask = new View(rootView.getContext());
        mask.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mask.setBackgroundColor(Color.parseColor("#88000000"));
        // The mask is added first, so it stays child 0, which updateGuideImages relies on to keep
        // it.
        overlay.addView(mask);

        addGuideImages(overlay);
        rootView.addView(overlay);
    }

    private void addGuideImages(FrameLayout overlay) {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        for (int i = 0; i < 3; i++) { // 添加所有3层图片
            // 添加空配置检查
            if (imageConfigs[currentStep][i] == null) {
                // Refills only null slots, so existing configs are kept.
                initDefaultConfigs(); // 重新初始化配置
            }

            ImageView img = new ImageView(overlay.getContext());

            GuideImageConfig config = imageConfigs[currentStep][i] != null ? imageConfigs[currentStep][i] : new GuideImageConfig();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(config.width, config.height);
            params.gravity = config.gravity;
            params.setMargins(config.marginLeft, config.marginTop, config.marginRight, config.marginBottom);
            img.setLayoutParams(params);

            // getImageResource reads currentStep, so the same index gives a different drawable on
            // each step.
            img.setImageResource(getImageResource(i));

            // 只在第一张图片上添加点击事件
            if (i == 0) {
                // Only image 0 advances the guide; touches on the other images reach the overlay,
                // which consumes them.
                img.setOnClickListener(v -> handleGuideClick(overlay));
            }
            overlay.addView(img);
        }
    }

    private void handleGuideClick(FrameLayout overlay) {
        //overlay 是引导页的覆盖层视图
        //overlay.getContext() 返回的是 MainActivity 实例
        MainActivity activity = (MainActivity) overlay.getContext();
        switch (currentStep) {
            case 1:
                // Steps 1 and 2 both select tab 1 before advancing.
                activity.setTabSelection(1);
                currentStep = 2; // 第一步点击时，进入第二步
                updateGuideImages(overlay);
                break;

            case 2:
                activity.setTabSelection(1);
                currentStep = 3; // 第二步点击时，进入第三步
                updateGuideImages(overlay);
                break;

            case 3:
                // 第三步点击后，直接移除引导页
                ((ViewGroup) overlay.getParent()).removeView(overlay);
                markGuideCompleted();
                break;
        }
    }

    private void updateGuideImages(FrameLayout overlay) {
        // 先移除旧的图片（但保留蒙层View）
        for (int i = overlay.getChildCount() - 1; i >= 1; i--) {
            if (overlay.getChildAt(i) instanceof ImageView) {
                overlay.removeViewAt(i);
            }
        }
        // 添加新的图片
        addGuideImages(overlay);
    }

    private int getImageResource(int index) {
        switch (currentStep) {
            case 1:
                return index == 0 ? R.drawable.rq1 : index == 1 ? R.drawable.lj1 : R.drawable.z1;
            case 2:
                return index == 0 ? R.drawable.rq2 : index == 1 ? R.drawable.lj2 : R.drawable.z2;
            case 3:
                return index == 0 ? R.drawable.rq3 : index == 1 ? R.drawable.lj3 : R.drawable.z3;
            default:
                // currentStep stays between 1 and 3, so this branch is not taken in the shown
                // flow.
                return 0;
        }
    }

    private void markGuideCompleted() {
        // Records completion as true under this key through SPUtil; nothing in this class reads it
        // back.
        SPUtil.getInstance().putBoolean("SHOUTUXIEYI", true);
    }
}
