/*
 * Draws a horizontal progress bar with a round thumb and lets the user drag it. currentindex is
 * the filled fraction from 0 to 1, and onDraw turns it into pixels using the width and height
 * captured in onMeasure. A drag that starts near the end of the filled band moves the fraction and
 * reports it through OnindexListen. Meanwhile setIndex updates from outside are ignored until the
 * finger lifts or the gesture is cancelled.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AudioprossView extends View {
    Context context;
    Paint mPaint;
    Paint mPaint1;
    int width;
    int height;
    /**
     * Filled fraction of the width; dragging keeps it within [0, 1], while setIndex stores
     * whatever it is given.
     */
    float currentindex = 0;
    int radio = 10;
    int lineheight = 6;
    boolean iskanMove = false;
    float radio_move=10f;
    public AudioprossView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AudioprossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AudioprossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#1B83DB"));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint1 = new Paint();
        mPaint1.setColor(Color.parseColor("#E4F2FF"));
        mPaint1.setAntiAlias(true);
        mPaint1.setStyle(Paint.Style.FILL);
        mPaint1.setStrokeCap(Paint.Cap.BUTT);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(0, 0, width, height, paint);

        // The track band is lineheight pixels tall and centred with integer division: a height of
        // 40 gives y from 17 to 23.
        canvas.drawRect(0,(height-lineheight)/2,width,(height-lineheight)/2+lineheight,mPaint1);

        canvas.drawRect(0,(height-lineheight)/2,width*currentindex,(height-lineheight)/2+lineheight,mPaint);

        // The thumb's centre sits radio pixels right of the fill end: a width of 300 at 0.5 puts
        // it at x 160.
        canvas.drawCircle(width*currentindex+radio,height/2,radio,mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                // A drag is accepted only if it starts within radio_move*3 = 30 px of the fill
                // end: a width of 300 at 0.5 accepts 120 < x < 180.
                if (x > width*currentindex-(radio_move*3) && x < width*currentindex+(radio_move*3)){
                    iskanMove=true;
                }
               break;
            }
            case MotionEvent.ACTION_MOVE: {
                if(iskanMove){
                    //true 可以滑动
                    currentindex = Math.max(0f, Math.min(1f, event.getX() / width));
                    invalidate();
                    if(onindexListen!=null) onindexListen.onMoveto(currentindex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also clears iskanMove, so setIndex is honoured again.
                iskanMove=false;
                break;
        }

        // Returning true keeps the rest of the gesture's MOVE and UP events coming to this view.
        return true;
    }

    public void setIndex(float index) {
        // Skipped during a drag so an outside progress update doesn't snap the thumb away from the
        // finger.
        if(!iskanMove){
            currentindex = index;
            invalidate();
        }
    }
    private OnindexListen onindexListen;
    public void setOnindexListen(OnindexListen onindexListen){
        this.onindexListen = onindexListen;
    }
    public interface OnindexListen{
        void onMoveto(float index);
    }
}
