/*
 * Shows the detail screen for one video. The video comes from the launching Intent, or, when that
 * extra is absent, from an OData query built from the "id" and "OrgCreator" extras. setView then
 * asks the server for the playback address. Only when that reply parses and the activity is still
 * alive does it fill the toolbar and text views, wire the bookmark toggle and start the GSY
 * player. Bookmark state is held in isAdded, which the AddBookUtils callbacks set and
 * refreshAddTextView copies to the toolbar.
 */
package com.bratevel.shoutulib.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.AddBookUtils;
import com.bratevel.shoutulib.bean.odata.Kuke_Video;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.kuke.KukeRootBean;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.okhttp.StringCallBack;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.view.ToorbarView;
import com.bratevel.shoutulib.url.ServerUrl;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class KukeVideoDetailActivity extends BaseActivity {

    private StandardGSYVideoPlayer videoPlayer;
    ToorbarView toorbarview;
    TextView tvTitle;
    TextView tvAuthor;
    TextView tvInfo;
    RecyclerView listview;
    /**
     * Whether the current video is bookmarked. It stays false until AddBookUtils.getBook reports
     * back, and clickAddbook uses it to choose between adding and deleting.
     */
    private boolean isAdded = false;

    String[] arr;

    Kuke_Video currentVideo;
    /**
     * Index of the row that VideoAdapter draws as selected. It is 0 and this class never reassigns
     * it, so the first row is the highlighted one.
     */
    private int selected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bjgsdetail3);
        toorbarview = findViewById(R.id.toorbarview);
        toorbarview.getSearchView().setVisibility(View.INVISIBLE);
        findViewById(R.id.toorbarview).setVisibility(View.VISIBLE);
        videoPlayer = findViewById(R.id.gsy_vv);


        // Replaces the player's own fullscreen handler so fullscreen opens against this activity's
        // context.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.startWindowFullscreen(mContext, false, true);
            }
        });

        tvTitle = findViewById(R.id.bjgs_title);
        tvAuthor = findViewById(R.id.bjgs_author);
        tvInfo = findViewById(R.id.bjgs_info);

        listview = findViewById(R.id.bjgs_listview);

        findViewById(R.id.tv_check).setVisibility(View.GONE);


        setDefaultInit();
        // The extra is keyed by the class's simple name, so senders must use the same key for the
        // object to be found here.
        currentVideo = (Kuke_Video) getIntent().getSerializableExtra(Kuke_Video.class.getSimpleName());
        if (currentVideo == null) {
            OdataBean odataBean = new OdataBean();
            odataBean.fields=new Kuke_Video().getFiled();
            odataBean.type = DbName.KUKE_VIDEO.name();
            String ID = getIntent().getStringExtra("id");
            int OrgCreator = getIntent().getIntExtra("OrgCreator", 0);
            // Both values are joined unquoted. For example, id "42" with no OrgCreator extra
            // (default 0) gives "id eq 42 and OrgCreator eq 0".
            String query = "id eq " + ID + " and OrgCreator eq " + OrgCreator;
            odataBean.query = query;
            Odata.GetList(new Odata.OnOdataBeanListen<Kuke_Video>() {
                @Override
                public void onSucced(List<Kuke_Video> value, RspInfo rspInfo) {
                    // An empty result leaves currentVideo null and setView is never called.
                    // onError is also empty, so a failed lookup leaves the screen unfilled.
                    if (value.size() > 0) {
                        currentVideo = value.get(0);
                        setView();
                    }
                }

                @Override
                public void onError(String str) {

                }
            }, odataBean, Kuke_Video.class);
        } else {
            setView();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private void refreshAddTextView() {
        toorbarview.setTv_addbook(isAdded);
    }

    /**
     * getBook looks up whether the video is bookmarked and sets isAdded either way before
     * refreshing the toolbar. BeginRead is called with callbacks that ignore both outcomes.
     */
    private void refreshView() {
        AddBookUtils.getBook(currentVideo, new AddBookUtils.OnLoadListen() {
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
        AddBookUtils.BeginRead(currentVideo, new AddBookUtils.OnLoadListen() {
            @Override
            public void onAddsucceed() {

            }

            @Override
            public void onAddfiled() {

            }
        });
    }

    /**
     * Toggles the bookmark based on isAdded. isAdded and the toolbar change only when the add or
     * delete succeeds, so a failure leaves both as they were.
     */
    private void clickAddbook() {
        if (!isAdded) {
            AddBookUtils.addBook(currentVideo, new AddBookUtils.OnLoadListen() {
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
            AddBookUtils.delectBook(currentVideo, new AddBookUtils.OnLoadListen() {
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

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps playback in step with the activity lifecycle, so video stops while the screen is
        // not in the foreground.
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
        // Releases the video manager's players when the screen is destroyed, after the base class
        // has run its own teardown.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Clears the player's callbacks before finishing, so player events stop reaching a screen
        // that is closing.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }


    private void setView() {
        // Strips the "###" and "$$$" markers before the id is used in the URL, so "###123$$$"
        // becomes "123". The object itself is changed, not a copy.
        currentVideo.id = currentVideo.id.replace("###", "").replace("$$$", "");
        // Always requests the address of part 1 of the video.
        Request request = OkHttpUtil3.getInstance().getCommonBuilder()
                .url(ServerUrl.BASEURL + "/video/address?videoId=" + currentVideo.id + "&partNo=1")
                .get()
                .build();

        Call call = OkHttpUtil3.getInstance().getClient().newCall(request);
        call.enqueue(new StringCallBack() {
            @Override
            public void onSucceed(String json, Response response) {
                if (json != null) {
                    KukeRootBean fromJson = new Gson().fromJson(json,KukeRootBean.class);
                    // The response arrives asynchronously and may land after the activity is gone,
                    // so the isDestroyed check keeps it from touching dead views. Because
                    // refreshView runs only here, bookmark state loads only after a successful
                    // address lookup.
                    if (fromJson != null && !isDestroyed()){
                        refreshView();

                        // Removes the same markers from the title as from the id, before the title
                        // is shown in the toolbar, the title view and the adapter rows.
                        currentVideo.title = currentVideo.title.replace("###","").replace("$$$","");


                        toorbarview.setTitle(currentVideo.title);
                        toorbarview.setAddBookClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickAddbook();
                            }
                        });

                        // The list is hidden, and no adapter is attached to it here.
                        listview.setVisibility(View.GONE);
                        tvTitle.setText(currentVideo.title);
                        tvAuthor.setText(currentVideo.creator);
                        tvInfo.setText(currentVideo.Summary);

                        // The parsed data field is used as the playback URL, with caching off and
                        // an empty title.
                        videoPlayer.setUp(fromJson.getData(), false, "");

                        // The thumbnail view is built in code and filled from the cover image with
                        // a center crop, so it shows before playback begins.
                        ImageView ivThumb = new ImageView(mContext);
                        ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        videoPlayer.setThumbImageView(ivThumb);
                        ImageLoadUtils.getInstance().glideLoadCenterCrop(mContext, currentVideo.getCover(), ivThumb);
                        videoPlayer.setIsTouchWiget(true);
                        // Sends the player's back button through onBackPressed so the callback
                        // clearing above still runs.
                        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                        videoPlayer.startPlayLogic();
                    }
                }
            }

            @Override
            public void onMyFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    protected boolean StopPlaying() {
        return true;
    }

    /**
     * Holds the title text and icon image of one row, looked up once when the holder is created.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        TextView item_title;
        ImageView item_icon;

        public BannerViewHolder(View itemView) {
            super(itemView);
            item_title = itemView.findViewById(R.id.item_tv_title);
            item_icon = itemView.findViewById(R.id.item_image_icon);
        }
    }

    /**
     * Each row shows its 1-based position followed by the same current title, so the third row
     * reads "3.Title". Only the row at selected gets the selected state and the select icon. Every
     * other row gets the unselect icon.
     */
    public class VideoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public VideoAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_tv_title, (helper.getAdapterPosition() + 1) + "." + currentVideo.title);
            helper.getView(R.id.item_tv_title).setSelected(helper.getAdapterPosition() == selected);
            helper.getView(R.id.item_image_icon).setBackground(helper.getAdapterPosition() == selected ? mContext.getResources().getDrawable(R.mipmap.item_video_select) : mContext.getResources().getDrawable(R.mipmap.item_video_unselect));

        }
    }

}
