/*
 * Shared behaviour for every screen. Each one registers itself in ShoutuApplication's
 * open-activity list and gets a loading dialog. On resume it stops the background audio or shows
 * its cover button, as the subclass chooses. A subclass may lay an EmptyView over a frame and
 * switch its states, and may mark a visit with setKindDetailId. onDestroy then sends that visit to
 * the access-log URL together with the time spent. super.onCreate must run before setDefaultInit,
 * because mContext and progressDialog are set there.
 */
package com.bratevel.shoutulib.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.AudioPlayActivity;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.url.ServerUrl;
import com.bratevel.shoutulib.util.AudioUtils;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.DialogUtil;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.PackageInfoUtil;
import com.bratevel.shoutulib.view.EmptyView;
import com.drarorel.android.component.GeneralUtil;

import java.util.ArrayList;

/**
 * Parent of the app's screens. A subclass sets its layout in onCreate and then calls
 * setDefaultInit, which runs initView, initData and initListener in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and null before then.
     */
    protected Context mContext;
    /** The theme the readers (CAJ, EPUB) are given. */
    protected int mThemeId = R.style.ReaderTheme;
    /** The shared player; a screen whose showAudio is true shows a cover button while it plays. */
    protected AudioUtils audioUtils = AudioUtils.getInstance();
    /** Loading dialog for the subclasses to show and dismiss. */
    protected Dialog progressDialog;
    /**
     * Made by addEmptyView and null until then.
     */
    private EmptyView emptyView;
    /**
     * The floating cover button: built on first need, and afterwards only shown or hidden.
     */
    private ImageView audioView;
    /** Set by setKindDetailId: the visit is logged with these when the screen closes. */
    private String kind;
    private String detailId;
    private String kindTitle;
    /**
     * Milliseconds at the setKindDetailId call, so the time logged counts from that mark, not from
     * onCreate.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Added here and removed in onDestroy, so the list holds only screens that are created and
        // not yet destroyed.
        ShoutuApplication.mActivityList.add(this);
        progressDialog = DialogUtil.createLoadingDialog(this, "加载中...");
    }

    protected void setDefaultInit() {
        initView();
        initData();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected void toActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /** Screens that play video return true: the audio playing in the background stops. */
    protected boolean StopPlaying() {
        return false;
    }

    /** Whether the button back to the playing audio is shown on this screen. */
    protected boolean showAudio() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stop check runs before the show check, so the show check reads isPlaying after any
        // stop.
        if (StopPlaying() && audioUtils.isPlaying()) {
            audioUtils.stop();
        }
        // Otherwise a button made earlier is hidden rather than removed, so it can be reused on
        // the next resume.
        if (showAudio() && audioUtils.isPlaying()) {
            showAudioView();
        } else if (audioView != null) {
            audioView.setVisibility(View.GONE);
        }
    }

    private void showAudioView() {
        if (audioView == null) {
            audioView = new ImageView(this);
            int size = CommonUtil.dip2px(this, 48);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
            // The button is size by size, anchored bottom-right of the content frame. With size at
            // 144 px, the margins are 72 px from the right and 288 px from the bottom.
            params.setMargins(0, 0, size / 2, size * 2);
            ((FrameLayout) findViewById(android.R.id.content)).addView(audioView, params);
            // Opens the player screen with the current track's id, playlist, title, cover and
            // address, all read from the player at the moment of the tap.
            audioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AudioPlayActivity.class);
                    intent.putExtra("id", audioUtils.getMusicId());
                    // Wrapping the list in a new ArrayList gives putExtra a Serializable value.
                    intent.putExtra("listIds", new ArrayList<>(audioUtils.getMusicIdList()));
                    intent.putExtra("title", audioUtils.getTitle());
                    intent.putExtra("cover", audioUtils.getCover());
                    intent.putExtra("address", audioUtils.getAddress());
                    startActivity(intent);
                }
            });
        }
        audioView.setVisibility(View.VISIBLE);
        // The cover is reloaded on every resume, so a change of track shows the new cover.
        ImageLoadUtils.getInstance().glideLoad(this, audioUtils.getCover(), audioView);
    }

    /**
     * Puts the empty view over the content of the FrameLayout with this id, in its loading state.
     */
    protected void addEmptyView(int frameLayoutId) {
        // Each call makes a new EmptyView in its loading state; the show methods drive only the
        // latest one.
        emptyView = new EmptyView(mContext);
        ((FrameLayout) findViewById(frameLayoutId)).addView(emptyView);
        emptyView.showLoading();
    }

    /** The show methods do nothing until addEmptyView has been called. */
    protected void showErrorView() {
        if (emptyView != null)
            emptyView.showError();
    }

    protected void showEmptyView() {
        if (emptyView != null)
            emptyView.showEmpty();
    }

    protected void showContentView() {
        if (emptyView != null)
            emptyView.showContent();
    }

    /**
     * Marks this screen's visit for the access log (kind of page, the item's id, its title); the
     * log goes out with the time spent when the screen is destroyed.
     */
    protected void setKindDetailId(String kind, String detailId, String title) {
        this.kind = kind;
        this.detailId = detailId;
        this.kindTitle = title;
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed from the list first, so finishActivityclass no longer reaches this screen.
        ShoutuApplication.mActivityList.remove(this);
        // A dialog still showing after its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only screens that called setKindDetailId with a non-empty kind send the visit.
        if (!TextUtils.isEmpty(kind)) {
            // Of the parameters, only the title is URL-encoded. The wait time is
            // CommonUtil.getStayMinute applied to the start time in seconds.
            String url = ServerUrl.PAGE_STATIC + "client=" + Build.MODEL + Build.PRODUCT
                    + "&clientid=" + GeneralUtil.GetSerialNumber(getApplicationContext())
                    + "&clientos=android&version=" + PackageInfoUtil.getVersionName()
                    + "&kind=" + kind + "&detailid=" + detailId + "&title=" + Uri.encode(kindTitle)
                    + "&waittime=" + CommonUtil.getStayMinute(startTime / 1000);
            // The request is asynchronous and its reply, success or failure, is only logged, so
            // the screen closes without waiting for it.
            OkHttpUtil3.getInstance().get(url, new OkHttpUtil3.MyOkHttpCallBack() {
                @Override
                public void onSucc(String json) {
                    LogSuperUtil.i("Tag", "统计接口=" + json);
                }

                @Override
                public void onFail(String errorMsg) {
                    LogSuperUtil.i("Tag", "统计接口=" + errorMsg);
                }
            });
        }
    }
}
