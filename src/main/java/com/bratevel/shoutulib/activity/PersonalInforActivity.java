/*
 * Shows the signed-in user's profile and lets the user replace the avatar or log out. initView
 * fills the rows from the cached LoginBean: when ShoutuApplication.userType is "01" it shows name,
 * masked ID number and reading card, and otherwise it shows a bind-card row. Tapping the avatar
 * offers camera or gallery. The camera path passes a runtime permission request and takePhone,
 * both paths end in cropPhoto, and the REQUEST_CROP result is shown and then written by saveFile
 * to mFileName, which checkAvatar reads on the next launch. imgFile, imgUri and mCutUri carry
 * state between these steps and survive recreation through the saved-instance Bundle.
 */
package com.bratevel.shoutulib.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.bean.LoginBean;
import com.bratevel.shoutulib.event.AvatarEvent;
import com.bratevel.shoutulib.event.LoginEvent;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.FileUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.view.CircleImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PersonalInforActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_title;
    private CircleImageView mIvAvatar;
    private RelativeLayout rl_realname;
    private RelativeLayout rl_personalcard;
    private RelativeLayout rl_readcard;
    private RelativeLayout bindcard;
    private TextView tv_realname;
    private TextView tv_personalcard;
    private TextView tv_readcard;
    private TextView tv_phone;
    private TextView tv_email;
    private TextView tv_loginout;
    private TextView tv_user;
    private View bindcardbot_view;
    private View readcardbot_view;
    private View personalcardbot_view;
    private View realnamebot_view;
    private String type;
    /**
     * ID number as displayed, masked when it has 18 characters.
     */
    String idCard;
    /**
     * Photo file handed to the camera in takePhone and reused as the crop target for camera shots.
     */
    private File imgFile;
    private Uri imgUri;
    /**
     * Full path of this user's cached avatar, built in initView and read by checkAvatar and by the
     * crop result handler.
     */
    String mFileName = "";
    /**
     * Where the crop app writes its 200x200 result, set in cropPhoto before the crop is launched.
     */
    private Uri mCutUri;

    /**
     * These codes tell results apart in onActivityResult, so they must stay distinct.
     */
    private static final int REQUEST_TAKE_PHOTO = 0;// 拍照
    private static final int REQUEST_CROP = 1;// 裁剪
    private static final int SCAN_OPEN_PHONE = 2;//相册选图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfor);
        setDefaultInit();
        // The camera or crop app may run while the system destroys this activity; without this
        // restore imgUri or mCutUri would be null when their result arrives.
        if (savedInstanceState != null) {
            imgFile = (File) savedInstanceState.getSerializable("imgFile");
            imgUri = savedInstanceState.getParcelable("imgUri");
            mCutUri = savedInstanceState.getParcelable("mCutUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("imgFile", imgFile);
        outState.putParcelable("imgUri", imgUri);
        outState.putParcelable("mCutUri", mCutUri);
    }


    @Override
    protected void initView() {
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("个人资料");
        mIvAvatar = findViewById(R.id.iv_head);
        String loginName = LoginDataUtils.getRecord(getApplicationContext(), "username");
        // Must be set before checkAvatar runs, and depends on the stored username so each account
        // keeps its own cached avatar file.
        mFileName = FileUtil.getImageCachePath() + File.separator + FileUtil.getUserAvatarName(loginName);
        checkAvatar();
        tv_user = findViewById(R.id.tv_user);
        bindcardbot_view = findViewById(R.id.bindcardbot_view);
        personalcardbot_view = findViewById(R.id.personalcardbot_view);
        realnamebot_view = findViewById(R.id.realnamebot_view);
        readcardbot_view = findViewById(R.id.readcardbot_view);
        bindcard = findViewById(R.id.bindcard);
        rl_realname = findViewById(R.id.rl_realname);
        rl_personalcard = findViewById(R.id.rl_personalcard);
        rl_readcard = findViewById(R.id.rl_readcard);
        tv_realname = findViewById(R.id.tv_realname);
        tv_personalcard = findViewById(R.id.tv_personalcard);
        tv_readcard = findViewById(R.id.tv_readcard);
        tv_phone = findViewById(R.id.tv_phone);
        tv_email = findViewById(R.id.tv_email);
        tv_loginout = findViewById(R.id.tv_loginout);
//获取登录信息
        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
        String mLoginName = LoginDataUtils.getRecord(mContext, "username");
        if (ShoutuApplication.userType.equals("01")) {
            //已实名
            bindcard.setVisibility(View.GONE);
            rl_realname.setVisibility(View.VISIBLE);
            rl_personalcard.setVisibility(View.VISIBLE);
            rl_readcard.setVisibility(View.VISIBLE);
            tv_realname.setText(loginBean.name);  //真实姓名
            //过滤身份证原件
            if (loginBean.cardno.length() == 18) {
                idCard = loginBean.cardno.replaceAll("(\\d{4})\\d{10}(\\w{4})", "$1*****$2");
            } else {
                idCard = loginBean.cardno;
            }
            tv_personalcard.setText(idCard); //身份证
            tv_readcard.setText(loginBean.cardAccount); //阅览证
            tv_phone.setText(loginBean.mobile);
            bindcardbot_view.setVisibility(View.GONE);
            personalcardbot_view.setVisibility(View.VISIBLE);
            realnamebot_view.setVisibility(View.VISIBLE);
            readcardbot_view.setVisibility(View.VISIBLE);

        } else {
            //未实名
            bindcardbot_view.setVisibility(View.VISIBLE);
            personalcardbot_view.setVisibility(View.GONE);
            realnamebot_view.setVisibility(View.GONE);
            readcardbot_view.setVisibility(View.GONE);
            bindcard.setVisibility(View.VISIBLE);
            rl_realname.setVisibility(View.GONE);
            rl_personalcard.setVisibility(View.GONE);
            rl_readcard.setVisibility(View.GONE);
            // Without the extra rows, the phone row shows the login name instead.
            tv_phone.setText(mLoginName);
        }
        tv_user.setText(mLoginName);
        tv_email.setText("无");
    }

    /**
     * If the file exists but cannot be decoded, the view keeps whatever image it already had; only
     * a missing file gets the default drawable.
     */
    private void checkAvatar() {
        File file = new File(mFileName);
        LogSuperUtil.i("path", "path=" + mFileName);
        // 检查图像
        if (file.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(mFileName, opts);
            LogSuperUtil.i("path", "mFileName=" + mFileName);
            if (null != bitmap) {
                mIvAvatar.setImageBitmap(bitmap);
                LogSuperUtil.i("path", "bitmap=" + bitmap.toString());
            }
        } else {
            mIvAvatar.setImageResource(R.drawable.iv_head);
        }
    }

    @Override
    protected void initListener() {
        tv_loginout.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        bindcard.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_loginout:
                // Clears the session first, then closes PersonalActivity_New as well, so going
                // back does not land on the logged-in profile screen.
                loginOut();
                ShoutuApplication.finishActivityclass(PersonalActivity_New.class);

                finish();
                break;
            case R.id.iv_head:
                showDialog();
                break;
            case R.id.bindcard: //绑定读者证
                toActivity(BindCardActivity.class);
                break;

        }
    }

    /**
     * The camera button asks for runtime permission before anything is opened, while the gallery
     * button starts ACTION_PICK straight away.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("头像设置")
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestCameraPermission();//请求拍照权限
                    }
                })
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, SCAN_OPEN_PHONE);
                    }
                })
                .show();

    }

    /**
     * From API 24 a content URI is built through FileProvider with the authority
     * "<package>.provider", which has to match the provider declared for the app; older versions
     * get a plain file URI. Null arguments throw NullPointerException.
     */
    private static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file.getAbsoluteFile());
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSuperUtil.i("path", "requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored, and a cancelled result leaves all stored state as it
        // was.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:  //拍照成功
                // The camera writes into the URI given as EXTRA_OUTPUT, so data is not used here
                // and imgUri comes from the field.
                if (resultCode == RESULT_OK) {
                    LogSuperUtil.i("path", "onActivityResult: imgUri:REQUEST_TAKE_PHOTO:" + imgUri.toString());
                    cropPhoto(imgUri, true);
                }
                break;
            case REQUEST_CROP: //图片裁剪成功
                if (resultCode == RESULT_OK) {
                    // Shows the cropped image at once; the copy written by saveFile is what
                    // checkAvatar loads on later launches.
                    mIvAvatar.setImageURI(mCutUri);
                    LogSuperUtil.i("path", "onActivityResult: imgUri:REQUEST_CROP:" + mCutUri.toString());
                    try {
                        // Reads the crop output back as a Bitmap so saveFile can re-encode it into
                        // the per-user avatar path.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mCutUri); //拿到处理过的图片
                        saveFile(bitmap, mFileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case SCAN_OPEN_PHONE:
                if (resultCode == RESULT_OK) {
                    // A gallery pick returns the chosen image's URI in the result intent.
                    LogSuperUtil.i("path", "onActivityResult: SCAN_OPEN_PHONE:" + data.getData().toString());
                    cropPhoto(data.getData(), false);
                }
                break;
        }
    }

    // 裁剪图片
    private void cropPhoto(Uri mUri, boolean isCameraFile) {
        // Asks for a square 1:1 crop scaled to 200x200 JPEG with face detection off; with
        // "return-data" false the result is written to EXTRA_OUTPUT rather than returned in the
        // intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(mUri, "image/*");

        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);    //截出来的头像尺寸
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true);//去除人脸检测
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);

        // A camera shot is cropped back into its own file, while a gallery image gets a new
        // timestamped .jpeg under take_photo so the picked original is not overwritten.
        if (isCameraFile) {
            mCutUri = Uri.fromFile(imgFile);
        } else {
            // The name has second precision, so two crops started within the same second get the
            // same file.
            String photoName = "photo_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            File photoFile = new File(Environment.getExternalStorageDirectory() + "/take_photo",
                    photoName + ".jpeg");
            if (!photoFile.getParentFile().exists()) {
                photoFile.getParentFile().mkdirs();
            }
            mCutUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);

        Toast.makeText(this, "剪裁图片", Toast.LENGTH_SHORT).show();

        // Asks the media scanner to index the source image before the crop app opens it.
        Intent intentBc = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intentBc.setData(mUri);
        this.sendBroadcast(intentBc);

        startActivityForResult(intent, REQUEST_CROP);

    }


    /**
     * 保存已裁剪的首像
     * 保存文件
     */
    public void saveFile(final Bitmap bm, final String fileName) throws IOException {
        new Thread() {
            @Override
            public void run() {
                try {
                    String ALBUM_PATH = FileUtil.getImageCachePath();
                    File dirFile = new File(ALBUM_PATH);
                    LogSuperUtil.i("path", "ALBUM_PATH=" + ALBUM_PATH);
                    if (!dirFile.exists()) {
                        dirFile.mkdir();
                    }
                    File myCaptureFile = new File(fileName);
                    if (bm == null) {
                        LogSuperUtil.i("path", "bm==null");
                    }
                    if (!myCaptureFile.exists()) {
                        myCaptureFile.createNewFile();
                    } else {
                        LogSuperUtil.i("path", "save file path=" + myCaptureFile.getAbsolutePath());
                    }
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();


                    //图标更换通知
                    AvatarEvent msg = new AvatarEvent();
                    EventBus.getDefault().postSticky(msg);
                } catch (Exception e) {
                }
            }
        }.start();


    }


    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted((List<String> permissions) -> {
                    // 用户同意了权限
                    takePhone();
                })
                .onDenied((List<String> permissions) -> {
                    CommonUtil.show(mContext, "打开权限失败");
                    if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                        showSettingDialog(mContext, permissions);
                    }
                })
                .start();
    }

    //打开相机拍照
    private void takePhone() {
        // Timestamp to the second, e.g. "photo_" followed by 14 digits, plus ".jpg" below.
        String photoName = "photo_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String path = Environment.getExternalStorageDirectory() + "/take_photo";
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs creates the whole take_photo path under external storage if it is missing.
            file.mkdirs();
        }

        imgFile = new File(file, photoName + ".jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            imgUri = getUriForFile(this, imgFile);
        } else {
            imgUri = Uri.fromFile(imgFile);
        }

        Intent mPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mPhotoIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // Grants read access on the new URI to this package name.
        grantUriPermission("com.bratevel.shoutulib", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With EXTRA_OUTPUT the camera saves the full-size picture into imgFile, and the result
        // intent may carry no data.
        mPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(mPhotoIntent, REQUEST_TAKE_PHOTO);

    }

    /**
     * 显示设置权限对话框
     */
    public void showSettingDialog(Context context, List<String> permissions) {
        // Turns the permission list into readable names, one per line in the message. The dialog
        // cannot be dismissed by tapping outside: "设置" opens app settings and "取消" just closes it.
        final List<String> permissionNames = Permission.transformText(context, permissions);
        final String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    private void setPermission() {
        // Opens the system settings page for this app through AndPermission with request code 1.
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(1);
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // Clears the stored login, then posts a sticky LoginEvent whose token is empty so that
        // listeners, including ones registered later, see the logged-out state, and finally resets
        // LoginDataUtils with an empty string.
        LoginDataUtils.loginOut(mContext);
        LoginBean loginBean = new LoginBean();
        loginBean.token = "";
        LoginEvent msg = new LoginEvent(loginBean);
        EventBus.getDefault().postSticky(msg);
        LoginDataUtils.init("");
    }

}
