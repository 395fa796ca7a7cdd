/*
 * Shows a full-width share panel along the bottom of the screen for one activity item, whose id,
 * title and image URL arrive as Intent extras. onCreate builds the share link from the id and
 * wires the platform rows to onClick. On creation it also renders the qq drawable to a bitmap and
 * writes it to external storage as a JPEG. Each platform row builds ShareSDK ShareParams, attaches
 * a PlatformActionListener whose callbacks post SUCCESS, FAILURE or CANCEL messages to handler,
 * starts the share and closes the panel. handler turns those messages into toasts. Every close
 * goes through the overridden finish, which plays the exit animation.
 */
package com.bratevel.shoutulib.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.url.ServerUrl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ActiveShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Computed once, when the class loads, from the external storage root. saveFile appends the
     * file name directly to it, so the trailing slash is required.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";
    /**
     * SUCCESS, FAILURE and CANCEL are the msg.what codes that the listeners send to handler:
     * onComplete sends SUCCESS, onError sends FAILURE and onCancel sends CANCEL.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
    private static final int CANCEL = 2;

    String content;

    String token;
    String linkurl;
    String imgurL;
    String type;
    String id;
    String title;
    /**
     * saveFile writes to this same name on every open, and FileOutputStream truncates the existing
     * file, so each open replaces the earlier image.
     */
    String mFileName = "test.jpg";

    /**
     * Bound to the looper of the thread that constructs the activity, so toasts always appear
     * there, whichever thread the ShareSDK callbacks run on. Only SUCCESS messages carry a Bundle
     * in obj, so the cast sees a Bundle in every case that reaches it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    Bundle bundle = (Bundle) msg.obj;
                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                    break;
                case FAILURE:
                    Toast.makeText(mContext, "分享出错", Toast.LENGTH_SHORT).show();
                    break;
                case CANCEL:
                    Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Empty because onCreate reads the extras and wires the views itself, without calling
     * setDefaultInit.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeshare);
        // A missing extra leaves the field null. For example, id "12" gives linkurl =
        // ServerUrl.BASE + "share/activity?activityid=12", while a missing id gives
        // "activityid=null".
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        imgurL = getIntent().getStringExtra("img");
        linkurl = ServerUrl.BASE + "share/activity?activityid=" + id;
        content = getResources().getString(R.string.nlc_share);
        // The bitmap is written before the window is set up. An IOException is only printed, so
        // the panel still opens when the write fails.
        Bitmap bitmap = drawable2Bitmap(getResources().getDrawable(R.drawable.qq));
        try {
            saveFile(bitmap, mFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay();
        // The attributes must be set back with setAttributes for the full width to take effect.
        // Together with bottom gravity, this lays the panel across the whole bottom edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(lp);

        RelativeLayout rlWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        RelativeLayout rlFriends = (RelativeLayout) findViewById(R.id.rl_friends);
        RelativeLayout rlQQ = (RelativeLayout) findViewById(R.id.rl_qq);
        RelativeLayout rlWeb = (RelativeLayout) findViewById(R.id.rl_web);
        LinearLayout ll_cancle = (LinearLayout) findViewById(R.id.ll_cancle);

        rlWechat.setOnClickListener(this);
        rlFriends.setOnClickListener(this);
        rlQQ.setOnClickListener(this);
        rlWeb.setOnClickListener(this);
        ll_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // WeChat Moments is shared as a webpage card with a title, link and image, but no
            // text. isClientValid checks that the client is installed. If it is not, only a toast
            // is shown and share is never called.
            case R.id.rl_friends:
                Platform.ShareParams co = new Platform.ShareParams();
                co.setTitle(title);
                co.setUrl(linkurl);
                co.setImageUrl(imgurL);
                co.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatM = ShareSDK.getPlatform(WechatMoments.NAME);

                if (!wechatM.isClientValid()) {
                    // 未安装微信客户端
                    Toast.makeText(mContext, "请安装微信客户端", Toast.LENGTH_SHORT).show();

                } else {
                    wechatM.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            // obtainMessage takes a pooled Message bound to handler. sendMessage
                            // then queues it, so the toast is shown on the handler's thread rather
                            // than on the callback's thread.
                            Message msg = handler.obtainMessage();
                            msg.what = FAILURE;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // The Bundle records the item id and the platform label for the
                            // success message.
                            Message msg = handler.obtainMessage();
                            msg.what = SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "news");
                            bundle.putString("infoid", id);
                            bundle.putString("platform", "微信朋友圈");
                            msg.obj = bundle;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Message msg = handler.obtainMessage();
                            msg.what = CANCEL;
                            handler.sendMessage(msg);
                        }
                    });

                    wechatM.share(co);

                }
                // Runs right after share() returns, without waiting for a callback. It also runs
                // on the not-installed path, so every tap on this row closes the panel.
                finish();
                break;
            case R.id.rl_qq:
                // QQ takes the link through setTitleUrl instead of setUrl, and it also gets the
                // text. There is no client check here, so share is always attempted.
                Platform.ShareParams qq = new Platform.ShareParams();
                qq.setTitle(title);
                qq.setTitleUrl(linkurl);
                qq.setText(content);
                qq.setImageUrl(imgurL);

                Platform qq1=ShareSDK.getPlatform (QQ.NAME);

                qq1.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Message msg = handler.obtainMessage();
                        msg.what = FAILURE;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "news");
                        bundle.putString("infoid", id);
                        bundle.putString("platform", "QQ好友");

                        msg.obj = bundle;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Message msg = handler.obtainMessage();
                        msg.what = CANCEL;
                        handler.sendMessage(msg);
                    }
                });
                qq1.share(qq);
                finish();
                break;
            case R.id.rl_web:
                // For Sina Weibo only the text and the image are set. The text is the string
                // resource followed by a fixed web address, and linkurl and title are not used.
                Platform.ShareParams xinlang = new Platform.ShareParams();
                xinlang.setText(content + "https://www.baidu.com/");
                xinlang.setImageUrl(imgurL);
                Platform weibo1 = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo1.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Message msg = handler.obtainMessage();
                        msg.what = FAILURE;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "news");
                        bundle.putString("infoid", id);
                        bundle.putString("platform", "新浪微博");
                        msg.obj = bundle;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Message msg = handler.obtainMessage();
                        msg.what = CANCEL;
                        handler.sendMessage(msg);
                    }
                });
                weibo1.share(xinlang);
                finish();
                break;
            case R.id.rl_wechat:
                // WeChat friends gets the same webpage card as Moments plus the text. Its onError
                // callback also logs the throwable.
                Platform.ShareParams wechat_ima = new Platform.ShareParams();
                wechat_ima.setTitle(title);
                wechat_ima.setUrl(linkurl);
                wechat_ima.setText(content);
                wechat_ima.setImageUrl(imgurL);
                wechat_ima.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechat_img = ShareSDK.getPlatform(Wechat.NAME);

                if (!wechat_img.isClientValid()) {
                    // 未安装微信客户端
                    Toast.makeText(mContext, "请安装微信客户端", Toast.LENGTH_SHORT).show();

                } else {
                    wechat_img.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Message msg = handler.obtainMessage();
                            msg.what = FAILURE;
                            handler.sendMessage(msg);
                            Log.i("Tag", "" + throwable);
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Message msg = handler.obtainMessage();
                            msg.what = SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "news");
                            bundle.putString("infoid", id);
                            bundle.putString("platform", "微信好友");
                            msg.obj = bundle;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Message msg = handler.obtainMessage();
                            msg.what = CANCEL;
                            handler.sendMessage(msg);
                        }
                    });

                    wechat_img.share(wechat_ima);

                }
                finish();

                break;
            // The cancel row only closes the panel, which still plays the exit animation.
            case R.id.ll_cancle:
                finish();
                break;
        }
    }

    /**
     * mkdir creates only the final directory and its result is ignored. If creating it fails, the
     * FileOutputStream constructor throws FileNotFoundException, an IOException, to the caller.
     * The image is compressed as JPEG at quality 80 and flushed before the stream is closed.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        String path = ALBUM_PATH;  // 设置图片文件路径
        File dirFile = new File(path);
        if (!dirFile.exists()) {  // 如果文件夹不存在，则创建该文件夹
            dirFile.mkdir();
        }
        File file = new File(path + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }

    /**
     * Drawable转换成Bitmap
     *
     * @param drawable 要转换的Drawable
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size. A drawable without one reports -1, and
        // Bitmap.createBitmap then throws IllegalArgumentException.
        int width = drawable.getIntrinsicWidth();   // 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        // Any drawable that is not fully opaque gets ARGB_8888 so its alpha is kept. An opaque one
        // gets RGB_565 at 2 bytes per pixel, so a 96x96 opaque icon takes 18432 bytes instead of
        // 36864.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;// 取drawable的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);// 建立对应bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布
        // draw paints only inside the drawable's bounds, so without setBounds nothing would be
        // drawn onto the canvas.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把drawable内容画到画布中
        return bitmap;
    }

    /**
     * Passing 0 as the enter animation leaves the screen underneath unanimated, while this panel
     * leaves with R.anim.out.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.out);
    }
}
