/*
 * Shows a share panel at the bottom of the screen for a news item or notice and passes the user's
 * choice to ShareSDK. onCreate reads the id, title and type extras and derives the link, image and
 * text that all four platform cases reuse. It also rasterizes a bundled drawable with
 * drawable2Bitmap and writes it to external storage through saveFile. onClick builds a
 * Platform.ShareParams for the tapped row and attaches a listener whose callbacks post SUCCESS,
 * FAILURE or CANCEL to the handler. It then starts the share and closes the activity. The handler
 * turns those codes into toasts, and the overridden finish gives every close through finish the
 * same exit animation.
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

/**
 * 分享页面
 *
 */
public class NewsShareActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Directory under the external storage root where saveFile writes. It is built once when the
     * class loads.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";

    /**
     * These fields are filled in onCreate and later read by onClick and by the listener callbacks,
     * so onCreate must run before any share row is tapped.
     */
    String title;
    String linkurl;
    String imgurL;
    String content;
    String id;
    String type;
    String token;
    /**
     * Fixed name, so each onCreate truncates and rewrites the same file under ALBUM_PATH rather
     * than adding a new one.
     */
    String mFileName = "test.jpg";
    /**
     * Result codes carried in msg.what from the PlatformActionListener callbacks to the handler.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
    private static final int CANCEL = 2;
    /**
     * Built without an explicit Looper, so the handler is bound to the thread that constructs the
     * activity, the UI thread. Toasts therefore run on the UI thread whichever thread the share
     * callbacks arrive on.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // On SUCCESS, obj is the Bundle built in onComplete, holding the type, infoid
                    // and platform keys. The CANCEL and FAILURE messages carry no obj.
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeshare);
        id=getIntent().getStringExtra("id");
        title=getIntent().getStringExtra("title");
        type=getIntent().getStringExtra("type");
        // type must be present, because a missing extra is null and equals would throw
        // NullPointerException. "1" selects the news link, and any other value selects the notice
        // link. For example, id "42" with type "1" gives ServerUrl.BASE + "share/news?newsid=42".
        if(type.equals("1")){
            linkurl=ServerUrl.BASE + "share/news?newsid="+id;
        }else{
            linkurl=ServerUrl.BASE + "share/notice?noticeid="+id;
        }
        // One fixed server image is used as the thumbnail for every platform.
        imgurL=ServerUrl.BASE + "ftpuser/img/d32dd246f4f740798b15ff6b83a8de9b.png";
        content=getResources().getString(R.string.nlc_share);
        // A failure in saveFile is only printed, and onCreate carries on to set up the window and
        // listeners.
        Bitmap bitmap=drawable2Bitmap(getResources().getDrawable(R.drawable.qq));
        try {
            saveFile(bitmap,mFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        getWindowManager().getDefaultDisplay();
        // A MATCH_PARENT width plus bottom gravity make the window span the screen width along the
        // bottom edge. setAttributes is needed so the changed width takes effect.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(attributes);

        RelativeLayout rl_wechat=(RelativeLayout) findViewById(R.id.rl_wechat);
        RelativeLayout rl_friends=(RelativeLayout) findViewById(R.id.rl_friends);
        RelativeLayout rl_qq=(RelativeLayout) findViewById(R.id.rl_qq);
        RelativeLayout rl_web=(RelativeLayout) findViewById(R.id.rl_web);
        LinearLayout ll_cancle=(LinearLayout) findViewById(R.id.ll_cancle);
        rl_wechat.setOnClickListener(this);
        rl_friends.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_web.setOnClickListener(this);
        ll_cancle.setOnClickListener(this);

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

    @Override
    public void onClick(View v) {
        // Every share case calls finish() right after starting the share or showing the install
        // toast. Results reach the user later, as toasts posted through the handler.
        switch (v.getId()){
            case R.id.rl_wechat:
                Platform.ShareParams wechat=new Platform.ShareParams();
                wechat.setTitle(title);
                wechat.setUrl(linkurl);
                wechat.setText(content);
                wechat.setImageUrl(imgurL);
                // SHARE_WEBPAGE makes WeChat send a link card built from the title, text, image
                // and url set above.
                wechat.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatShare=ShareSDK.getPlatform(Wechat.NAME);
                // Sharing goes ahead only when isClientValid reports a usable WeChat client.
                // Otherwise the user only sees the install toast.
                if(wechatShare.isClientValid()){
                    wechatShare.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform arg0, int action, HashMap<String, Object> arg2) {
                            Message message = handler.obtainMessage();
                            message.what = SUCCESS;
                            Bundle bundle=new Bundle();
                            bundle.putString("type","news");
                            bundle.putString("infoid",id);
                            bundle.putString("platform","微信好友");
                            message.obj=bundle;
                            handler.sendMessage(message);
                        }
                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            Message message = handler.obtainMessage();
                            message.what = CANCEL;
                            handler.sendMessage(message);
                        }
                        @Override
                        public void onError(Platform arg0, int arg1, Throwable arg2) {
                            Message message = handler.obtainMessage();
                            message.what = FAILURE;
                            handler.sendMessage(message);
                            // Besides posting FAILURE, the WeChat error is logged under "Tag".
                            Log.i("Tag",""+arg2);
                        }
                    });
                    wechatShare.share(wechat);
                }else{
                    Toast.makeText(mContext, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }

                finish();
                break;
            case R.id.rl_qq:
                Platform.ShareParams qq=new Platform.ShareParams();
                qq.setTitle(title);
                // QQ takes the link through setTitleUrl instead of setUrl. No client check
                // precedes this share.
                qq.setTitleUrl(linkurl);
                qq.setText(content);
                qq.setImageUrl(imgurL);
                Platform qqShare=ShareSDK.getPlatform(QQ.NAME);
                qqShare.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform arg0, int action, HashMap<String, Object> arg2) {
                        Message message = handler.obtainMessage();
                        message.what = SUCCESS;
                        Bundle bundle=new Bundle();
                        bundle.putString("type","news");
                        bundle.putString("infoid",id);
                        bundle.putString("platform","QQ好友");
                        message.obj=bundle;
                        handler.sendMessage(message);
                    }
                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        Message message = handler.obtainMessage();
                        message.what = CANCEL;
                        handler.sendMessage(message);
                    }
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        Message message = handler.obtainMessage();
                        message.what = FAILURE;
                        handler.sendMessage(message);
                    }
                });
                qqShare.share(qq);
                finish();
                break;
            case R.id.rl_friends:
                // Moments gets no setText, so only the title, link and image are passed.
                Platform.ShareParams friends=new Platform.ShareParams();
                friends.setTitle(title);
                friends.setUrl(linkurl);
                friends.setImageUrl(imgurL);
                friends.setShareType(Platform.SHARE_WEBPAGE);
                Platform friendsShare=ShareSDK.getPlatform(WechatMoments.NAME);
                if(friendsShare.isClientValid()){
                    friendsShare.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform arg0, int action, HashMap<String, Object> arg2) {
                            Message message = handler.obtainMessage();
                            message.what = SUCCESS;
                            Bundle bundle=new Bundle();
                            bundle.putString("type","news");
                            bundle.putString("infoid",id);
                            bundle.putString("platform","微信朋友圈");
                            message.obj=bundle;
                            handler.sendMessage(message);
                        }
                        @Override
                        public void onCancel(Platform arg0, int arg1) {
                            Message message = handler.obtainMessage();
                            message.what = CANCEL;
                            handler.sendMessage(message);
                        }
                        @Override
                        public void onError(Platform arg0, int arg1, Throwable arg2) {
                            Message message = handler.obtainMessage();
                            message.what = FAILURE;
                            handler.sendMessage(message);
                        }
                    });
                    friendsShare.share(friends);
                }else{
                    Toast.makeText(mContext, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }

                finish();
                break;
            case R.id.rl_web:
                Platform.ShareParams web=new Platform.ShareParams();
                // Weibo receives just text and an image: the content string with a fixed address
                // appended directly, with no separator. The title and linkurl are not sent.
                web.setText(content+"https://www.baidu.com/");
                web.setImageUrl(imgurL);
                Platform webShare=ShareSDK.getPlatform(SinaWeibo.NAME);
                webShare.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform arg0, int action, HashMap<String, Object> arg2) {
                        Message message = handler.obtainMessage();
                        message.what = SUCCESS;
                        Bundle bundle=new Bundle();
                        bundle.putString("type","news");
                        bundle.putString("infoid",id);
                        bundle.putString("platform","新浪微博");
                        message.obj=bundle;
                        handler.sendMessage(message);
                    }
                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        Message message = handler.obtainMessage();
                        message.what = CANCEL;
                        handler.sendMessage(message);
                    }
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        Message message = handler.obtainMessage();
                        message.what = FAILURE;
                        handler.sendMessage(message);
                    }
                });
                webShare.share(web);
                finish();
                break;
            // The cancel row closes the panel without sharing.
            case R.id.ll_cancle:
                finish();
                break;
        }
    }
    /**
     * Compresses bm as a JPEG at quality 80 into ALBUM_PATH + fileName. mkdir creates only the
     * last directory level, so the external storage root must already exist. An existing file of
     * the same name is overwritten because FileOutputStream opens without append.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        String path=ALBUM_PATH;
        File childFile=new File(path);
        if(!childFile.exists()){
            childFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }
    /**
     * Renders the drawable at its intrinsic size. A drawable with no intrinsic size reports -1,
     * and createBitmap then throws IllegalArgumentException. A non-opaque drawable gets ARGB_8888
     * to keep alpha, and an opaque one gets RGB_565. For 96x96 that is 36,864 bytes against
     * 18,432.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Drawable bounds start empty, so without setBounds draw would paint nothing into the
        // bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * overridePendingTransition must follow super.finish() to apply to this close. Passing 0 means
     * no enter animation for the screen underneath.
     */
    @Override
    public void finish() {
        super.finish();
        //无进入动画，退出使用 out 动画
        overridePendingTransition(0, R.anim.out);
    }
}
