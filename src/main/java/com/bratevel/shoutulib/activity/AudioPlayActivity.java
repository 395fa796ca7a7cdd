/*
 * Plays audiobook chapters through audioUtils and keeps the player screen in step with it.
 * initView reads the chapter, chapter list, cover, title and address from the intent; unless that
 * chapter is already playing, beginCheckDownload requests the chapter's audio address and
 * OnGetDownLoadUrl hands it to audioUtils with a listener. When preparation finishes, message 1 on
 * mp3Handle starts playback, and message 0 then repeats every 500 ms while playing to move the
 * seek bar, the times and the rotating cover. The previous and next buttons step through the
 * chapter list and repeat the same fetch.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.org.InterChapter;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.AudioUtils;
import com.bratevel.shoutulib.util.CircleTransform;
import com.bratevel.shoutulib.util.DownLoadUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.ToastUtils;
import com.bratevel.shoutulib.util.ViewUtils;
import com.bratevel.shoutulib.view.ToorbarView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class AudioPlayActivity extends BaseActivity {

    final int MAX_VALUE = 100;
    /**
     * The chapter currently shown; toNext and toForad replace it and keep the music id in
     * audioUtils in step.
     */
    protected InterChapter id;
    ImageView image_cover;
    ImageView play;
    ImageView toford;
    ImageView tonext;
    TextView charpter;//章节名称
    SeekBar audiopross;
    TextView starttime;
    TextView alltime;
    TextView title11;
    FrameLayout frameLayout;
    ToorbarView toorbarView;

    /**
     * Switching chapters stops the current playback first, then asks the chapter's source for its
     * address (the player's address with the chapter's id) and plays it.
     */
    protected void beginCheckDownload() {
        audioUtils.stop();
        // Without an address nothing is requested, so the screen stays stopped after the stop
        // above.
        if (audioUtils.getAddress() == null) {
            return;
        }
        // The chapter id is appended directly to the address with no separator, so the address
        // must already end where the id belongs.
        OkHttpUtil3.getInstance().get(audioUtils.getAddress() + id.getChapterId(), new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        // Kuke answers the address as data, the other sources as data.data.
                        Object data = jsonObject.get("data");
                        OnGetDownLoadUrl(data instanceof JSONObject ? ((JSONObject) data).getString("data") : data.toString());
                        return;
                    }
                } catch (JSONException e) {
                    LogSuperUtil.d("Tag", e.getMessage());
                }
                // A code other than 200 or a JSON parse failure falls through to onFail with the
                // raw body, which only shows a toast.
                onFail(result);
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.toast("获取听书数据出错");
            }
        });
    }

    /**
     * Formats seconds as zero-padded HH:MM:SS; for example 3725 gives hour 1, minute 2, second 5
     * and so "01:02:05". Hours of 100 or more print all their digits.
     */
    public static String secToTime(int time) {
        StringBuilder stringBuilder = new StringBuilder();

        Integer hour = time / 3600;
        Integer minute = time / 60 % 60;
        Integer second = time % 60;

        if (hour < 10) {
            stringBuilder.append("0").append(hour);
        } else {
            stringBuilder.append(hour);
        }
        stringBuilder.append(":");
        if (minute < 10) {
            stringBuilder.append("0").append(minute);
        } else {
            stringBuilder.append(minute);
        }
        stringBuilder.append(":");
        if (second < 10) {
            stringBuilder.append("0");
        }
        return stringBuilder.append(second).toString();
    }

    protected void loadImage(String url) {

        // Disk caching is off, so the cover is fetched again on each load; CircleTransform gives
        // the round cover that refreshProgress spins.
        Glide.with(mContext).
                load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]{new CircleTransform(mContext)})
                .placeholder(R.drawable.progress_loading)
                .crossFade()
                .into(image_cover);
    }

    private void toNext() {

        // The scan keeps the last index whose chapter id matches; if none matches, num stays -1
        // and the chapter chosen is index 0.
        int num = -1;
        for (int i = 0; i < audioUtils.getMusicIdList().size(); i++) {
            if (audioUtils.getMusicIdList().get(i).getChapterId().equals(id.getChapterId())) {
                num = i;
            }

        }
        // At the last index only a toast is shown and playback is left as it is.
        if (num == audioUtils.getMusicIdList().size() - 1) {
            Toast.makeText(mContext, "已经是最后一篇了", Toast.LENGTH_SHORT).show();
        } else {
            id = audioUtils.getMusicIdList().get(num + 1);

            audioUtils.setMusicId(id);
            beginCheckDownload();
        }
    }

    private void toForad() {
        int num = -1;
        for (int i = 0; i < audioUtils.getMusicIdList().size(); i++) {
            if (audioUtils.getMusicIdList().get(i).getChapterId().equals(id.getChapterId())) {
                num = i;
            }

        }
        // On the first chapter only a toast is shown; otherwise the previous entry becomes current
        // and is fetched like a new chapter.
        if (num == 0) {
            Toast.makeText(mContext, "已经是第一篇了", Toast.LENGTH_SHORT).show();
        } else {

            id = audioUtils.getMusicIdList().get(num - 1);
            audioUtils.setMusicId(id);
            beginCheckDownload();
        }
    }

    protected void refreshView() {
        title11.setText(getIntent().getStringExtra("title"));
        charpter.setText(id.getChapterName());
        // Lengths from audioUtils are divided by 1000 before formatting, so they are treated as
        // milliseconds.
        alltime.setText(secToTime(audioUtils.getTotalLength() / 1000));
        if (audioUtils.isPlaying()) {
            play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.shoutu_mp3_press));
        } else {
            play.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.shoutu_mp3_play));
        }
    }

    /**
     * Pausing ends the poll on its next tick, because message 0 only reschedules itself while
     * playing; resuming goes through beginplay, which starts the poll again.
     */
    private void start() {
        if (audioUtils.isPlaying()) {
            audioUtils.pause();
        } else {
            beginplay();
        }
    }

    private void beginplay() {
        // A play request before preparation has finished is dropped; the onPrepare callback later
        // sends message 1, which leads back here.
        if (audioUtils.isPrePare()) {
            audioUtils.play();
            mp3Handle.sendEmptyMessageDelayed(0, 500);
        }
    }

    private void refreshProgress(float currentPosition) {
        audiopross.setProgress((int) (currentPosition));
        // Each 500 ms tick turns the cover 3 degrees over 500 ms, about 6 degrees a second, so one
        // full turn takes about a minute of playback.
        image_cover.animate().rotationBy(3).setDuration(500).setInterpolator(new LinearInterpolator()).start();
        starttime.setText(secToTime((int) currentPosition / 1000));
        alltime.setText(secToTime(audioUtils.getTotalLength() / 1000));
    }

    private void stop() {
        audioUtils.stop();
    }

    protected void OnGetDownLoadUrl(String id) {
        // The parameter is the audio address returned by the server, not a chapter id; the
        // listener set here replaces any listener from a previous chapter.
        audioUtils.setFilePath(id);
        audioUtils.setOnPlayListen(new AudioUtils.OnPlayListen() {
            @Override
            public void onPrepare() {
                mp3Handle.sendEmptyMessage(1);


                // The seek bar's maximum is the total length in the same units as
                // getCurrentPosition, so progress values map directly onto moveTo positions.
                audiopross.setMax(audioUtils.getTotalLength());
            }

            @Override
            public void onCompletion() {
                // On completion only the labels and play icon are refreshed; the next chapter is
                // not started here.
                refreshView();


            }
        });
    }

    protected Handler mp3Handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the progress poll and stops rescheduling itself once the player is no
            // longer playing.
            if (msg.what == 0) {
                if (audioUtils.isPlaying()) {
                    refreshProgress(audioUtils.getCurrentPosition());
                    mp3Handle.sendEmptyMessageDelayed(0, 500);
                }
            }
            // Message 1 comes from onPrepare; start finds the player not playing and so begins
            // playback, then the view is refreshed.
            if (msg.what == 1) {
                start();
                refreshView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityaudio1);
        setDefaultInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownLoadUtils.stopDownLoad();
        // Clearing pending messages ends the 500 ms poll so it does not run after the activity is
        // destroyed.
        mp3Handle.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initView() {
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        toorbarView.getSearchView().setVisibility(View.INVISIBLE);
        frameLayout = (FrameLayout) findViewById(R.id.aaa);
        toorbarView.setTitle(getIntent().getStringExtra("title"));
        image_cover = (ImageView) findViewById(R.id.image_cover);
        toford = (ImageView) findViewById(R.id.toford);
        tonext = (ImageView) findViewById(R.id.tonext);
        play = (ImageView) findViewById(R.id.play);
        title11 = (TextView) findViewById(R.id.title11);
        audiopross = (SeekBar) findViewById(R.id.audiopross);
        audiopross.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();

                // Seeking happens only when the user releases the thumb, using the seek bar value
                // directly as the player position.
                audioUtils.moveTo(progress);
            }
        });
        charpter = (TextView) findViewById(R.id.charpter);
        starttime = (TextView) findViewById(R.id.starttime);
        alltime = (TextView) findViewById(R.id.alltime);

        ViewUtils.setbackDrawable(mContext, frameLayout,107, "#501B83DB");

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
                refreshView();
            }
        });
        tonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext();
            }
        });
        toford.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toForad();
            }
        });

        id = (InterChapter) getIntent().getSerializableExtra("id");
        List<InterChapter> listIds = (List<InterChapter>) getIntent().getSerializableExtra("listIds");
        loadImage(getIntent().getStringExtra("cover"));
        audioUtils.setCover(getIntent().getStringExtra("cover"));
        audioUtils.setTitle(getIntent().getStringExtra("title"));
        audioUtils.setAddress(getIntent().getStringExtra("address"));
        // If this chapter is already playing, playback is left running and only the seek bar range
        // and the progress poll are reattached.
        if (audioUtils.isPlaying() && (audioUtils.getMusicId().getChapterId().equals(id.getChapterId()))) {

            audiopross.setMax(audioUtils.getTotalLength());
            mp3Handle.sendEmptyMessageDelayed(0, 500);
        } else {
            // In both remaining cases the chapter and list from the intent become current, and
            // beginCheckDownload stops any playback before fetching the new address.
            if (audioUtils.isPlaying() && (!audioUtils.getMusicId().getChapterId().equals(id.getChapterId()))) {
                audioUtils.setMusicId(id);
                audioUtils.setMusicIdList(listIds);
                beginCheckDownload();
            } else {
                audioUtils.setMusicId(id);
                audioUtils.setMusicIdList(listIds);
                beginCheckDownload();
            }

        }
        refreshView();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean showAudio() {
        return false;
    }
}
