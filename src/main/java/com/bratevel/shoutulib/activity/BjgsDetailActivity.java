/*
 * Shows one video record (Bjgs) with its title, author, summary, a playlist built from its
 * comma-separated Objectdatalink, and a player. The record comes from the intent extra, or from an
 * Odata query when that extra is missing or has no links. setView is the single place the screen
 * is filled once a record exists: it checks and records bookshelf state, logs the view, wires the
 * toolbar, builds the list and starts the first video. The selected index is shared by the list
 * click handler and VideoAdapter.convert. The lifecycle methods pause, resume and release the
 * player.
 */
package com.bratevel.shoutulib.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.bean.odata.Bjgs;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.util.SendLogUtils;
import com.bratevel.shoutulib.view.ToorbarView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Arrays;
import java.util.List;

public class BjgsDetailActivity extends BaseActivity {
    /**
     * Mirrors whether the record is on the user's bookshelf. AddBookUtils callbacks set it, and it
     * decides both the toolbar label and whether clickAddbook adds or deletes.
     */
    private boolean isAdded = false;
    ToorbarView toorbarview;

    /**
     * The index into arr of the video now loaded. It starts at 0 because setView loads arr[0]
     * first.
     */
    private int selected = 0;
    Bjgs bjgs;
    TextView tvTitle;
    TextView tvAuthor;
    TextView tvInfo;
    RecyclerView listview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjgsdetail3);
        toorbarview = findViewById(R.id.toorbarview);
        toorbarview.getSearchView().setVisibility(View.INVISIBLE);
        toorbarview.setVisibility(View.VISIBLE);
        videoPlayer = findViewById(R.id.gsy_vv);
        //设置全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's full-screen button opens playback in a full-screen window over this
                // activity.
                videoPlayer.startWindowFullscreen(mContext, false, true);
            }
        });
        tvTitle = findViewById(R.id.bjgs_title);
        tvAuthor = findViewById(R.id.bjgs_author);
        tvInfo = findViewById(R.id.bjgs_info);
        listview = findViewById(R.id.bjgs_listview);
        setDefaultInit();
        bjgs = (Bjgs) getIntent().getSerializableExtra(Bjgs.class.getSimpleName());
        // With no passed item, or one without video links, the record is fetched by the "id" and
        // "OrgCreator" extras and the screen is filled only when at least one row comes back while
        // it is still open. An error leaves the screen empty.
        if (bjgs == null || TextUtils.isEmpty(bjgs.Objectdatalink)) {
            OdataBean odataBean = new OdataBean();
            odataBean.fields = new Bjgs().getFiled();
            odataBean.type = DbName.BJGS.name();
            // Builds a filter from the intent extras. For example, id "42" and OrgCreator 3 give
            // "id eq 42 and OrgCreator eq 3". A missing OrgCreator becomes 0, and a missing id
            // becomes the text null.
            odataBean.query = "id eq " + getIntent().getStringExtra("id") + " and OrgCreator eq " + getIntent().getIntExtra("OrgCreator", 0);
            Odata.GetList(new Odata.OnOdataBeanListen<Bjgs>() {
                @Override
                public void onSucced(List<Bjgs> mlist, RspInfo rspinfo) {
                    // The reply can arrive after the activity has been destroyed. The check keeps
                    // setView from touching views and a player that are already released.
                    if (mlist.size() > 0 && !isDestroyed()) {
                        bjgs = mlist.get(0);
                        setView();
                    }

                }

                @Override
                public void onError(String errormsg) {

                }
            }, odataBean, Bjgs.class);
        } else {
            setView();
        }



    }


    private void refreshAddTextView() {
        toorbarview.setTv_addbook(isAdded);
    }

    private void refreshView() {
        // Asks whether the record is on the bookshelf and updates the toolbar label from the
        // answer.
        AddBookUtils.getBook(bjgs, new AddBookUtils.OnLoadListen() {
            @Override
            public void onAddsucceed() {
                isAdded = true;
                refreshAddTextView();
            }

            @Override
            public void onAddfiled() {
                isAdded = false;
                refreshAddTextView();
            }
        });
        // Records that reading of this item has begun. Both outcomes are ignored.
        AddBookUtils.BeginRead(bjgs, new AddBookUtils.OnLoadListen() {
            @Override
            public void onAddsucceed() {

            }

            @Override
            public void onAddfiled() {

            }
        });
    }

    /**
     * Toggles bookshelf membership. isAdded and the label change only on success, so a failed add
     * or delete leaves both as they were.
     */
    private void clickAddbook() {
        if (!isAdded) {
            AddBookUtils.addBook(bjgs, new AddBookUtils.OnLoadListen() {
                @Override
                public void onAddsucceed() {
                    isAdded = true;
                    refreshAddTextView();
                }

                @Override
                public void onAddfiled() {
                }
            });
        } else {
            AddBookUtils.delectBook(bjgs, new AddBookUtils.OnLoadListen() {
                @Override
                public void onAddsucceed() {
                    isAdded = false;
                    refreshAddTextView();
                }

                @Override
                public void onAddfiled() {
                }
            });
        }
    }

    /**
     * The video links split from Objectdatalink. Positions in the list map one-to-one onto this
     * array.
     */
    String[] arr;
    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player instance managed by the shared GSYVideoManager, not only this
        // screen's player.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    /**
     * Requires bjgs to be non-null. Both callers guarantee this, either directly or after a
     * non-empty query result.
     */
    private void setView() {
        refreshView();
        SendLogUtils.addLog(bjgs);
        toorbarview.setTitle(bjgs.title);
        toorbarview.setAddBookClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAddbook();
            }
        });
        // Splits on commas. "a,b,c" gives three entries, and a link with no comma gives a single
        // entry.
        arr = bjgs.Objectdatalink.split(",");
        if (arr != null && arr.length > 0) {
            VideoAdapter VideoAdapter = new VideoAdapter(R.layout.item_videolist, Arrays.asList(arr));
            VideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping the row that is already playing is ignored, so playback does not
                    // restart.
                    if (selected != position) {  // 如果不是同一个，重新播放
                        selected = position;
                        // The same host rewrite used for the first video is applied to the link
                        // before it is loaded and played.
                        videoPlayer.setUp(arr[selected].replace("media-old.example", "media.example"), false, "");
                        videoPlayer.startPlayLogic();
                        // A full refresh makes convert run for every row, so the highlight moves
                        // from the old row to the new one.
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            listview.setLayoutManager(new LinearLayoutManager(mContext));
            listview.setAdapter(VideoAdapter);


            tvTitle.setText(bjgs.title);
            tvAuthor.setText(bjgs.creator);
            tvInfo.setText(bjgs.Summary);
            videoPlayer.setUp(arr[0].replace("media-old.example", "media.example"), false, "");
            // The thumbnail is a new ImageView that is cropped to fill and loaded with the
            // record's cover.
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            videoPlayer.setThumbImageView(imageView);
            ImageLoadUtils.getInstance().glideLoadCenterCrop(mContext, bjgs.getCover(), imageView);
            videoPlayer.setIsTouchWiget(true);
            // The player's own back button goes through onBackPressed, so its callbacks are
            // cleared the same way as for the system Back key.
            videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            videoPlayer.startPlayLogic();
        }


    }



    @Override
    protected void initView() {

    }

    /**
     * Each row's data is a link, but the row shows its 1-based position and the record title. The
     * row whose position equals selected gets the selected state and the selected icon.
     */
    public class VideoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public VideoAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The addition happens before string concatenation, so the second row (position 1)
            // shows "2." followed by the title.
            helper.setText(R.id.item_tv_title, helper.getAdapterPosition() + 1 + "." + bjgs.title);
            helper.getView(R.id.item_tv_title).setSelected(helper.getAdapterPosition() == selected);
            helper.getView(R.id.item_image_icon).setBackground(helper.getAdapterPosition() == selected  ? mContext.getResources().getDrawable(R.mipmap.item_video_select) : mContext.getResources().getDrawable(R.mipmap.item_video_unselect));
        }
    }
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        TextView item_title;
        ImageView item_icon;

        public BannerViewHolder(View itemView) {
            super(itemView);
            item_title = itemView.findViewById(R.id.item_tv_title);
            item_icon = itemView.findViewById(R.id.item_image_icon);
        }
    }

    @Override
    protected boolean StopPlaying() {
        return true;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }


    /**
     * Assigned in onCreate before setView or any lifecycle callback that uses it can run.
     */
    private StandardGSYVideoPlayer videoPlayer;


}
