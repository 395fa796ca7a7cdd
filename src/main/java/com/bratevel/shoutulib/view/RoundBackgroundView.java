package com.bratevel.shoutulib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.bratevel.shoutulib.R;

/**
 * 自定义圆角布局
 */
public class RoundBackgroundView extends LinearLayout {
    private Context mContext;
    /** 背景颜色. */
    private int mBgColor=0;
    /** 圆角尺寸. */
    private float mCornerSize=0;
    /** 边框 */
    private float mStrokeWidth=0;
    /** 边框颜色 */
    private int mStrokeColor=0;


    /**
     * This constructor reads no attributes, so the background stays color 0 with no corners until
     * setAttrs is called. The transparent background, as getAttrs sets, lets onDraw run.
     */
    public RoundBackgroundView(Context context) {
        super(context);
        this.mContext = context;
        this.setBackgroundColor(getResources().getColor(R.color.transparent));
    }


    public RoundBackgroundView(Context context, AttributeSet attrs) {
        // getAttrs runs before mContext is set, so it must use its parameter, not the field.
        super(context, attrs);
        getAttrs(context, attrs);
        this.mContext = context;
    }


    public RoundBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttrs(context, attrs);
        this.mContext = context;
    }


    /**
     * 获取attr中的设置.
     *
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundBackgroundView);
        //按 styleable 下标读取：0 背景色，1 圆角，2 边框颜色，3 边框宽度
        mBgColor = a.getColor(0, 0xff0000ff);
        mCornerSize = a.getDimension(1, 0);
        mStrokeWidth = a.getDimension(3, 0);
        mStrokeColor = a.getColor(2, 0xff888888);
        //默认设置背景为透明颜色
        this.setBackgroundColor(getResources().getColor(R.color.transparent));
        a.recycle();
    }

    /**
     * The rounded background is drawn before children, so children paint over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //根据设置更新背景
        setBackgroundRounded(canvas, getMeasuredWidth(), getMeasuredHeight(), this);
        super.onDraw(canvas);
    }

    /**
     * 更新背景.
     *
     * @param canvas
     *            Canvas
     * @param width
     *            int
     * @param height
     *            int
     * @param rlVoice
     *            View
     */
    private void setBackgroundRounded(Canvas canvas, int width, int height, View rlVoice) {
        // Nothing is drawn until the view has a measured, non-zero size.
        if (width > 0 && height > 0) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAntiAlias(true);
            paint.setColor(mBgColor);
            RectF rect = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rect, mCornerSize, mCornerSize, paint);
            if(mStrokeWidth!=0){
                Paint strokePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                strokePaint.setAntiAlias(true);
                strokePaint.setColor(mStrokeColor);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(mStrokeWidth);
                // The stroke rect is inset by half the width, so the whole line stays inside the
                // view; for width 4 it spans 2 to w-2.
                RectF rectStroke = new RectF(mStrokeWidth/2, mStrokeWidth/2, width-mStrokeWidth/2, height-mStrokeWidth/2);
                canvas.drawRoundRect(rectStroke, mCornerSize, mCornerSize, strokePaint);
            }
        }
    }

    /**
     * 设置属性，单位dp.
     * @param bgColor
     *            int
     * @param cornerSize
     *            int
     * @param strokeWidth
     *            int
     * @param strokeColor
     *            int
     */
    public void setAttrs(int bgColor, int cornerSize, int strokeWidth,int strokeColor) {
        // Inputs are dp, converted here; corner 8 at density 3 gives 24 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mBgColor = bgColor;
        mCornerSize = cornerSize * dm.density;
        mStrokeWidth = strokeWidth * dm.density;
        mStrokeColor = strokeColor;
        invalidate();
    }

}
