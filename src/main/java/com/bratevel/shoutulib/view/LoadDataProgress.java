/*
 * Full-screen overlay that stacks four inflated panels and shows at most one of them at a time:
 * loading, no data or error, a no-title add prompt, and a bottom-right up button. Callers drive it
 * through setState or the setDismissState and setErrorState shortcuts, and each state code picks
 * which panel becomes VISIBLE while the rest are hidden. Taps on the add area and the up image
 * reach onClick, which forwards them to the optional AddClickListener or AddToUpClickListener. The
 * up tap also hides every panel afterwards.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;

/**
 * 加载和无数据显示view(覆盖在整个界面上)
 */
public class LoadDataProgress extends  FrameLayout implements View.OnClickListener{
    //加载中
    public static final int LOADING_DATA = 0;
    /**
     * The deprecated codes share values with the STATE_ constants, so setState treats each pair
     * the same way: NO_DATA and STATE_NO_DATA_ERROR are both 1, LOAD_SECCESS and STATE_DISMISS are
     * both 2, and NO_TITLE and STATE_NO_DATA_ADD are both 3.
     */
    @Deprecated
    public static final int NO_DATA = 1;
    @Deprecated
    public static final int LOAD_SECCESS = 2;
    @Deprecated
    public static final int NO_TITLE = 3;
    private String TAG = getClass().getSimpleName();

    /**显示状态*/
    public final static int STATE_NO_DATA_ERROR = 1;
    public final static int STATE_DISMISS = 2;
    /**
     * Shows only the bottom-right up panel; unlike the other codes, it has no deprecated twin.
     */
    public final static int TOUP = 4;
    public final static int STATE_NO_DATA_ADD = 3;
    
    private Context context;
    protected View view_loading;//加载中
    private View view_nodata;
    private RelativeLayout rlNotitle;
    private View view_notitle;
    private View view_toup;
    private ImageView up_iv;
    private  TextView sure_tv;
    private  ImageView notitle_iv;
    private  ImageView iv;

    public LoadDataProgress( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public LoadDataProgress(Context context) {
        this(context,null);
    }

    public LoadDataProgress(Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }


    private void init() {
        // Panels are inflated without a parent so that addView below can give each one its own
        // layout params.
        view_loading = View.inflate(context, R.layout.progress_loading,null);//加载数据
        view_nodata = View.inflate(context, R.layout.progress_nodata,null);//加载失败
        view_notitle = View.inflate(context, R.layout.progress_notitle,null);
        view_toup = View.inflate(context, R.layout.progress_toup,null);
        up_iv = view_toup.findViewById(R.id.up_iv);
        iv=view_nodata.findViewById(R.id.iv);
        notitle_iv=view_notitle.findViewById(R.id.notitle_iv);
        rlNotitle = view_notitle.findViewById(R.id.notitle_tv);
 
        // Both clickable children use this view as their listener, so onClick tells them apart by
        // id.
        rlNotitle.setOnClickListener(this);

        up_iv.setOnClickListener(this);

        // Everything starts hidden, so the overlay stays blank until the first setState call.
        view_loading.setVisibility(GONE);
        view_nodata.setVisibility(GONE);
        view_notitle.setVisibility(GONE);
        view_toup.setVisibility(GONE);

        LayoutParams lpCenter = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        lpCenter.gravity = Gravity.CENTER;
        
        // The up panel wraps its content and sits in the bottom-right corner, while the other
        // three panels fill the frame and are centered.
        LayoutParams lpBottom = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lpBottom.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        this.addView(view_loading, lpCenter);
        this.addView(view_nodata, lpCenter);
        this.addView(view_notitle, lpCenter);
        // Later children draw on top, so the up panel, added last, stays above the full-size
        // panels.
        this.addView(view_toup, lpBottom);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.notitle_tv) {
            if (addClickListener != null) {
                addClickListener.addClick();
            }
        } else if (id == R.id.up_iv) {
            if (addToUpClickListener != null) {
                addToUpClickListener.addToUpClick();
            }
            // Tapping the up image notifies the listener first and then hides all panels, the up
            // panel included.
            setState(LoadDataProgress.STATE_DISMISS);
        }
    }

    /**
     * Each branch makes one panel VISIBLE and hides the others, or hides all of them for dismiss.
     * An unknown code such as 5 matches no branch and leaves visibility as it was.
     */
    public void setState(int state){

        if (state == LOADING_DATA || state == 0) {
            view_loading.setVisibility(VISIBLE);
            view_nodata.setVisibility(GONE);
            view_notitle.setVisibility(GONE);
            view_toup.setVisibility(GONE);
        } else if (state == NO_DATA || state == STATE_NO_DATA_ERROR) {
            view_loading.setVisibility(GONE);
            view_notitle.setVisibility(GONE);
            view_nodata.setVisibility(VISIBLE);
            view_toup.setVisibility(GONE);
        } else if (state == LOAD_SECCESS || state == STATE_DISMISS) {
            view_loading.setVisibility(GONE);
            view_nodata.setVisibility(GONE);
            view_notitle.setVisibility(GONE);
            view_toup.setVisibility(GONE);
        } else if (state == NO_TITLE || state == STATE_NO_DATA_ADD) {
            view_loading.setVisibility(GONE);
            view_nodata.setVisibility(GONE);
            view_toup.setVisibility(GONE);
            view_notitle.setVisibility(VISIBLE);
        } else if (state == TOUP) {
            view_loading.setVisibility(GONE);
            view_nodata.setVisibility(GONE);
            view_toup.setVisibility(VISIBLE);
            view_notitle.setVisibility(GONE);
        }

    }

    /**
     * 隐藏所有状态视图
     */
    public void setDismissState(){
        setState(STATE_DISMISS);
    }

    /**
     * 显示加载数据失败
     */
    public void setErrorState(){
        setState(STATE_NO_DATA_ERROR);
    }

    public void setAddClickListener(AddClickListener addClickListener){
        this.addClickListener = addClickListener;
    }

    /**
     * Null until setAddClickListener is called, and taps on the add area are ignored until then.
     */
    private AddClickListener addClickListener;

    public interface AddClickListener{
        public void addClick();
    }
    public interface AddToUpClickListener{
        public void addToUpClick();
    }

    public void setAddToUpClickListener(AddToUpClickListener addToUpClickListener){
        this.addToUpClickListener = addToUpClickListener;
    }

    private AddToUpClickListener addToUpClickListener;


}
