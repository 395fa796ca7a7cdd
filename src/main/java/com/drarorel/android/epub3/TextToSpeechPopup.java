/*
 * Shows a text-to-speech play bar as a view added to a parent group, centred horizontally near the
 * bottom of the screen, and takes it away again on hide. createControlPanel inflates the layout
 * once and tags each button with an action looked up by name from Epub3Entity, and onClick runs
 * that tagged action against the WebViewActivity instance. update switches between the play and
 * pause buttons from a Boolean argument. show_ registers the popup with Epub3Entity's toolbar
 * popups, and hide_ unregisters it and notifies the dismiss listener.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.component.MyPopupWindow;

import org.readium.sdk.android.launcher.WebViewActivity;

public class TextToSpeechPopup extends Epub3Entity.MyPopupPanel implements View.OnClickListener
{
	private String TAG = getClass().getSimpleName();
	
	private View mView;
	 ViewGroup mParent;
	TextToSpeechPopup()
	{
	}

	@Override
    public void updateLocation(Configuration newConfig){
        super.updateLocation(newConfig);
        if (this.isShowing()) {
            // Re-centres only while showing, with the same formula as show_: for a 1080-pixel-wide
            // screen and a 600-pixel-wide view, X = (1080 - 600) / 2 = 240.
            mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // move to bottom middle
            int width = mView.getMeasuredWidth();
            int height = mView.getMeasuredHeight();
            DisplayMetrics metrics = new DisplayMetrics();
            myActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int X = (metrics.widthPixels - width) / 2;
            int Y = metrics.heightPixels - height
                    - myActivity.getResources().getDimensionPixelSize(R.dimen.tts_playbar_bottom_margin);
            ((MyPopupWindow) mView).show(X, Y);
        }
    }

    @Override
	public void show_(ViewGroup parent, int gravity, int droop,Object... args)
	{
        TextToSpeechPopup panel = this;

        // createControlPanel inflates only when mView is null, so calling it on every show does
        // not rebuild the buttons.
        if (myActivity != null)
            panel.createControlPanel(myActivity, myRoot);

        // Returning early when already visible keeps the view from being added to a parent a
        // second time.
        if(panel.isShowing())
            return;

        View view = panel.mView;
        if(view == null)
            return;
        // The parent is kept so that hide_ can remove the view from the same group.
        mParent = parent;

        mParent.addView(view);
        mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);

		// move to bottom middle
		int width = mView.getMeasuredWidth();
		int height = mView.getMeasuredHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		myActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int X = (metrics.widthPixels - width) / 2;
		// Y puts the bar's bottom edge a margin above the screen bottom: a 1920-pixel screen, a
		// 150-pixel view and a 50-pixel margin give Y = 1720.
		int Y = metrics.heightPixels - height
				- myActivity.getResources().getDimensionPixelSize(R.dimen.tts_playbar_bottom_margin);
        ((MyPopupWindow) view).show(X, Y);

        Epub3Entity.Instance().addToolbarPopup(this);
	}

	
	@Override
	public boolean isShowing()
	{
		// Visibility rather than attachment decides whether the bar counts as shown.
		return (mView != null && mView.getVisibility() == View.VISIBLE);
	}
	

	@Override
	public void hide_()
	{
		// Nothing happens if the panel was never created.
		if(mView != null) {
			((MyPopupWindow) mView).hide();
			if(mParent!= null) {
				mParent.removeView(mView);
			}
			if(mDismissListener != null)
                mDismissListener.onDismiss();
			Epub3Entity.Instance().removeToolbarPopup(this);
		}
	}

	@Override
	public synchronized void createControlPanel(Activity activity, ViewGroup parent)
	{
		if(mView == null) {
			 mView = activity.getLayoutInflater().inflate(
	                    R.layout.epub3_tts_view, null);
			 // Play and pause share one action, and update decides which of the two buttons is
			 // visible.
			 setupButton(R.id.play, "ttsplaypause");
			 setupButton(R.id.pause, "ttsplaypause");

		        setupButton(R.id.stop, "ttsstop");
		        setupButton(R.id.settings, "ttssettings");
		}
	}

	@Override
	public boolean hitTest(int x, int y)
	{
		if(!isShowing())
			return false;
		
		if(mView != null) {
			int [] coord = new int [2];
			
			mView.getLocationInWindow(coord);
			// The bounds are in window coordinates, so callers must pass x and y in the same
			// window's coordinates.
			Rect rc = new Rect(coord[0], coord[1],coord[0]+mView.getWidth(),coord[1]+mView.getHeight());
			Log.d(TAG,rc.toShortString());
			
			if(rc.contains(x, y))
				return true;
		}
		return false;
	}
	
    private void setupButton(int id, String action)
    {
        View vv = mView.findViewById(id);
        vv.setOnClickListener(this);
        // The action object is stored as the view tag, and onClick reads it back from there.
        vv.setTag(Epub3Entity.Instance().getAction(action));
    }
    
    @Override
    public synchronized void update(Object ... args)
    {
		if(mView == null)
			return;
		
		// True means speech is playing, so pause is shown; empty or non-Boolean arguments leave
		// the buttons unchanged.
		if(args.length > 0 && args[0] instanceof Boolean) {
			if(((Boolean)args[0]).booleanValue() == true) {
				mView.findViewById(R.id.play).setVisibility(View.GONE);
				mView.findViewById(R.id.pause).setVisibility(View.VISIBLE);
			} else {
				mView.findViewById(R.id.play).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.pause).setVisibility(View.GONE);
			}
		}
    }
    @Override
    public void onClick(View view)
    {
    	Object act = view.getTag();
    	
    	if(act != null && act instanceof BAction) {
    		((BAction)act).checkAndRun(WebViewActivity.getInstance());
    	}
    }

    @Override
    public String getId() {
        return ID;
    }

    public static final String ID = "TextToSpeechPopup";

	/**
	 * This overload, which positions by a rectangle, does nothing for the play bar.
	 */
	@Override
	public void show_(ViewGroup parent, Rect rect,Object... args) {
	}
}
