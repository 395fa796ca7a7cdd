/*
 * Shows the logged-in reader's summary and acts as a menu of account screens. Nothing is loaded in
 * initData. onResume rereads the avatar, name and card from local login data and asks the server
 * for the unread message count each time the screen comes back, so edits made in other screens
 * show up. initListener wires the back bar and every id in ENTRIES to onClick, which maps each id
 * to its screen.
 */
package com.bratevel.shoutulib.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.LoginBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.FileUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.view.CircleImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心 of a logged-in user: avatar, name and reader card, the unread message count, and the
 * entries to the profile, messages, favourites, footprints, settings, cloud sync, FAQ, online
 * consultation, branch map, other apps and the card's QR code. The profile closes it on log-out.
 */
public class PersonalActivity_New extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private CircleImageView iv_head;
    private TextView tv_name;
    private TextView tv_card;
    private TextView tv_msgcount;

    /**
     * Each id here gets this activity as its click listener. Adding an entry needs both a new id
     * here and a matching case in onClick, or the tap does nothing.
     */
    private static final int[] ENTRIES = {R.id.ll_personinfor, R.id.ll_message, R.id.tv_collect, R.id.tv_track,
            R.id.tv_setting, R.id.tv_cloud, R.id.tv_problem, R.id.tv_chat, R.id.tv_map, R.id.tv_otherapp, R.id.tv_scan};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_new);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back = findViewById(R.id.ll_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("个人中心");
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_card = findViewById(R.id.tv_card);
        tv_msgcount = findViewById(R.id.tv_msgcount);
    }

    /**
     * Left empty: all data is refreshed in onResume, which also runs on first display.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * The avatar, name and card may have changed in the profile, and messages may have been read.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkAvatar();
        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
        tv_name.setText(LoginDataUtils.getLoginName());
        // The card number is read only when a card is bound: a bound card 12345 shows 读者证：12345,
        // and an unbound account shows 未绑定读者证.
        tv_card.setText(LoginDataUtils.getIsBindCard() ? "读者证：" + loginBean.cardAccount : "未绑定读者证");
        getMessageCount();
    }

    private void checkAvatar() {
        // The avatar file name is derived from the stored username, so each account looks for its
        // own cached picture.
        String userAvatarName = FileUtil.getUserAvatarName(LoginDataUtils.getRecord(mContext, "username"));
        String fileName = FileUtil.getImageCachePath() + File.separator + userAvatarName;
        // A missing file, or one that decodes to null, falls back to the default iv_head drawable.
        Bitmap bitmap = new File(fileName).exists() ? BitmapFactory.decodeFile(fileName) : null;
        if (bitmap != null) {
            iv_head.setImageBitmap(bitmap);
        } else {
            iv_head.setImageResource(R.drawable.iv_head);
        }
    }

    /** 未读消息数量: shown beside 我的消息 when there are any. */
    private void getMessageCount() {
        HomeRequestData.getMessageCount(new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "未读消息=" + result);
                try {
                    JSONObject job = new JSONObject(result);
                    // optBoolean treats a missing "success" as false. A reply that fails these
                    // checks leaves the badge as it was.
                    if (job.optBoolean("success") && job.has("data")) {
                        // A total of 3 shows "3" beside 我的消息; a total of 0, or no total field,
                        // hides the badge.
                        int total = job.getJSONObject("data").optInt("total");
                        tv_msgcount.setText(String.valueOf(total));
                        tv_msgcount.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (JSONException e) {
                    // Invalid JSON is only printed; the badge keeps its previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed count request is only logged; the badge keeps whatever it showed
                // before.
                LogSuperUtil.i("Tag", "未读消息=" + msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case opens the screen for that entry through BaseActivity's toActivity; an id not
        // listed here is ignored.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_personinfor:
                toActivity(PersonalInforActivity.class);
                break;
            case R.id.ll_message:
                toActivity(MyMessageActivity.class);
                break;
            case R.id.tv_collect:
                toActivity(MyCollectManageActivity.class);
                break;
            case R.id.tv_track:
                toActivity(MytrackActivity.class);
                break;
            case R.id.tv_setting:
                toActivity(MySettingActivity.class);
                break;
            case R.id.tv_cloud:
                toActivity(MyCloudActivity.class);
                break;
            case R.id.tv_problem:
                toActivity(CommonProblemActivity.class);
                break;
            case R.id.tv_chat:
                toActivity(ChatOnlineActivity.class);
                break;
            case R.id.tv_map:
                toActivity(MyMapListActivity.class);
                break;
            case R.id.tv_otherapp:
                toActivity(OtherAppActivity.class);
                break;
            case R.id.tv_scan:
                toActivity(MyScanSqActivity.class);
                break;
        }
    }
}
