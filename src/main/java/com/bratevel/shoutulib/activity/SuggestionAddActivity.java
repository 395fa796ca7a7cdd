/*
 * Collects user feedback (a type, text, optional QQ, email and phone contacts, and local pictures
 * from the gallery or camera) and submits it for a logged-in user. On send, the pictures in
 * mPathDataList are uploaded one at a time: each upload callback calls sendMessageUploadPic, which
 * either posts to mHandlerPic to upload the next path or, after the last one, calls sendSugg. The
 * URLs returned by successful uploads are collected in mPicUrlList and sent comma-joined with the
 * suggestion. A success response shows a tip dialog whose button finishes the activity. Pictures
 * are held to a 5 MB combined size.
 */
package com.bratevel.shoutulib.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.SuggestionEditAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.datarequest.MyHandler;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.BitmapUtil;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.DialogUtil;
import com.bratevel.shoutulib.util.ExcepUtil;
import com.bratevel.shoutulib.util.FileUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.view.CustomGridView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both the grid's item clicks (pictures and the add slot) and the clicks on the back, send
 * and four type buttons.
 */
public class SuggestionAddActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    /**
     * These request codes tell onActivityResult which of the three launched activities is
     * returning; setPermission starts settings with code 1, which matches none of them.
     */
    private static final int REQUEST_CODE_PICK_PICTURE = 17;
    private static final int REQUEST_CODE_CAMERA = 18;
    private static final int REQUEST_CODE_DELETE_PIC = 19;

    private ImageView ivBack;
    private TextView tvTitle;
    EditText mEtContent_QQ;
    EditText mEtContent_email;
    EditText mEtContent_phone;
    private TextView tvSend;
    RelativeLayout rlTop;
     TextView mTvType1;
    TextView mTvType2;
    TextView mTvType3;
    TextView mTvType4;
    EditText mEtContent;
    private List<TextView> mTvTypeList;
    private CustomGridView mGv;
    /**
     * Local file paths of the attached pictures, shown by mAdapter and uploaded in this order on
     * send.
     */
    private List<String> mPathDataList;
    private SuggestionEditAdapter mAdapter;
    String picPath;
    /**
     * Path of the file the camera was asked to write into, read back in onResultCamera once the
     * camera returns.
     */
    private String mStrTempPath;
    /**
     * Server URLs gathered during one send; cleared at the start of each send so a retry does not
     * repeat earlier URLs.
     */
    private List<String> mPicUrlList;
    /**
     * True only between onStart and onStop, so the success dialog is shown only while the activity
     * is visible.
     */
    private boolean mIsDialogEnable;
    //反馈类型，1使用问题，2读者帐号问题，3系统错误，4产品建议
    private String mSuggType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera app is in front, so the pending camera
        // file path is restored here under the same "temp_path" key written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mStrTempPath = savedInstanceState.getString("temp_path");
        }
        setContentView(R.layout.activity_opinion_callback);
        setDefaultInit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp_path", mStrTempPath);
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSend = (TextView) findViewById(R.id.tv_send);
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
         mTvType1 = (TextView) findViewById(R.id.tv_type_1_suggestion);
        mTvType2 = (TextView) findViewById(R.id.tv_type_2_suggestion);
        mTvType3 = (TextView) findViewById(R.id.tv_type_3_suggestion);
        mTvType4 = (TextView) findViewById(R.id.tv_type_4_suggestion);
        mEtContent = (EditText) findViewById(R.id.et_content_suggestion_edit);
        mEtContent_QQ = (EditText) findViewById(R.id.et_contact_qq);
        mEtContent_email = (EditText) findViewById(R.id.et_contact_email);
        mEtContent_phone = (EditText) findViewById(R.id.et_contact_phone);

        // List order must match the array_sugg_type_tip order and the indexes 0 to 3 passed by
        // onClick, because setTypeSelected uses one index for both.
        mTvTypeList = new ArrayList<>();
        mTvTypeList.add(mTvType1);
        mTvTypeList.add(mTvType2);
        mTvTypeList.add(mTvType3);
        mTvTypeList.add(mTvType4);
        mGv = (CustomGridView) findViewById(R.id.gridview_suggestion_edit);
        mPicUrlList = new ArrayList<>();

        mPathDataList = new ArrayList<>();
        mAdapter = new SuggestionEditAdapter(mContext, mPathDataList);
        mGv.setAdapter(mAdapter);
        mGv.setOnItemClickListener(this);
        // Switches the keyboard for the phone and email fields; the other fields keep their layout
        // input types.
        mEtContent_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtContent_email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

    }

    @Override
    protected void initData() {
        tvTitle.setText("意见反馈");
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        mTvType1.setOnClickListener(this);
        mTvType2.setOnClickListener(this);
        mTvType3.setOnClickListener(this);
        mTvType4.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsDialogEnable = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsDialogEnable = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_send:
                send();
                break;

            case R.id.tv_type_1_suggestion:
                setTypeSelected(0);
                break;

            case R.id.tv_type_2_suggestion:
                setTypeSelected(1);
                break;

            case R.id.tv_type_3_suggestion:
                setTypeSelected(2);
                break;

            case R.id.tv_type_4_suggestion:
                setTypeSelected(3);
                break;
        }
    }

    private void send() {
        // Checks run in order: login, then a chosen type, then text or at least one picture; each
        // failing check only shows a toast and returns.
        if (!LoginDataUtils.isLoginState()) {
            CommonUtil.show(mContext, "请先去登陆");
            return;
        }

        if (TextUtils.isEmpty(mSuggType)) {
            CommonUtil.show(mContext, "请选择反馈类型");
        } else if (TextUtils.isEmpty(mEtContent.getText().toString().trim()) && mPathDataList.size() == 0) {
            CommonUtil.show(mContext, "请填写反馈信息");
        } else{
            // The URL list and the handler's index must be reset before a new chain starts,
            // because sendMessageUploadPic compares that index with the last picture position.
            mPicUrlList.clear();
            mHandlerPic.mIndex = 0;
            // With no pictures the suggestion is posted at once; otherwise only the first picture
            // is uploaded here and its callback drives the rest.
            if(mPathDataList.size()==0){
                sendSugg();
            }else {
                CommonUtil.show(mContext, "请稍等,正在上传反馈...");
                uploadPic(mPathDataList.get(0));
            }
        }
    }
    /**
     * Accepts 3 to 12 digits with no leading zero: "10001" matches, "01234" and "12" do not.
     */
    public static boolean isQQNumber(String str)
    {
        if (str.matches("[1-9]\\d{2,11}"))
        {
            return true;
        }
        else {
            return false;
        }
    }
    public boolean isEmail(String email){
        String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    // Uploads the remaining pictures one after another
    class HanlderPic extends Handler {
        private int mIndex = 0;

        @Override
        public void handleMessage(Message msg) {
            // Moves to the next picture position before uploading, so the index always names the
            // picture whose upload is in progress; the handler is created with the activity on the
            // main thread, so uploads start from there.
            mIndex++;
            String path = mPathDataList.get(mIndex);
            uploadPic(path);
        }

        public int getIndex() {
            return mIndex;
        }
    }

    /**
     * A single handler instance keeps the upload index for the whole activity; send() resets it
     * before each send attempt.
     */
    private HanlderPic mHandlerPic = new HanlderPic() {};

    private void sendMessageUploadPic() {
        // Called after every upload callback, success or failure. With 3 pictures: upload at index
        // 0, then 0 != 2 posts a message; the handler uploads index 1, then 1 != 2 posts again;
        // after index 2 completes, 2 == 2 calls sendSugg.
        if (mHandlerPic.getIndex() == (mPathDataList.size() - 1)) {
            sendSugg();
        } else {
            mHandlerPic.sendEmptyMessage(0);
        }
    }

    /**
     * Joins the URLs with commas and no trailing comma: ["a","b","c"] gives "a,b,c", and an empty
     * list gives "".
     */
    private String getPicUrlParam(List<String> picUrlList) {
        String param = "";
        for (int i = 0; i < picUrlList.size(); i++) {
            if (i == (picUrlList.size() - 1)) {
                param = param + picUrlList.get(i);
            } else {
                param = param + picUrlList.get(i) + ",";
            }
        }
        return param;
    }

    private void uploadPic(String path) {
      // Each callback calls sendMessageUploadPic itself, so the next upload starts only after this
      // one has answered.
      HomeRequestData.uploadPic(path, new MyHandler() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "上传图片2=" + result);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // A response without success=true or without "data" records no URL but still
                    // advances the chain. A JSON parse error ends the chain.
                    if (obj.has("success") && obj.getBoolean("success")) {
                        if (obj.has("data")) {
                            String picUrl = obj.getString("data");
                            LogSuperUtil.i("Tag", "上传图片2picUrl=" + picUrl);
                            mPicUrlList.add(picUrl);
                        }
                    }
                    sendMessageUploadPic();


                } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A failed upload is skipped rather than retried, so mPicUrlList can end up shorter than
        // the picture list.
        @Override
        public void onFail(String reason) {
            LogSuperUtil.i("Tag", "上传图片2=" + reason);
            sendMessageUploadPic();
        }
    });

}

    private void sendSugg() {
        String content = mEtContent.getText().toString().trim();
        String qqNum = mEtContent_QQ.getText().toString().trim();
        String email = mEtContent_email.getText().toString().trim();
        String phone = mEtContent_phone.getText().toString().trim();
        String picUrl = getPicUrlParam(mPicUrlList);

        // mSuggType holds the selected button's text, so these labels must match the text of the
        // type buttons exactly; any other text leaves type at 1.
        int type=1;
        switch (mSuggType){
            case "使用问题":
                type=1;
                break;
            case "读者帐号问题":
                type=2;
                break;
            case "系统错误":
                type=3;
                break;
            case "产品建议":
                type=4;
                break;
        }
       // The comma-joined URL string is empty when no pictures were sent or when every upload
       // failed.
       HomeRequestData.pushSuggestion(type,content,qqNum,email,phone,picUrl,new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "意见反馈=" + result);
                showSuccDialog();
            }

            @Override
            public void onFail(String reason) {
                CommonUtil.show(mContext, "发送失败");
            }
        });
    }

    private void showSuccDialog() {
        // If the activity has been stopped, no dialog is shown and the activity stays open.
        if (mIsDialogEnable) {
            DialogUtil.showTipDialog(this, "提交成功", "您的反馈我们会认真查看，感谢您的使用。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }});
        }
    }

    /**
     * Selects exactly one type button, loads the matching hint from array_sugg_type_tip at the
     * same index, and records the button's label as the feedback type.
     */
    private void setTypeSelected(int selectPosition) {
        for (int i = 0; i < mTvTypeList.size(); i++) {
            if (i == selectPosition) {
                mTvTypeList.get(i).setSelected(true);
                mEtContent.setHint(getResources().getStringArray(R.array.array_sugg_type_tip)[i]);
                mSuggType = mTvTypeList.get(i).getText().toString();
            } else {
                mTvTypeList.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the list size lies just past the last picture and opens the
        // add-picture dialog; an empty list always opens it.
        if (mPathDataList.size() == 0 || position==mPathDataList.size()) {
            showSelectPicDialog();
        } else {
            Intent intent = new Intent(this, PicEditActivity.class);
            // Passes a copy of the paths, so changes made by PicEditActivity reach this list only
            // through the "path_pic_delete" result.
            intent.putExtra("pic_paths", new ArrayList<String>(mPathDataList));
            intent.putExtra("path_position", position);
            startActivityForResult(intent, REQUEST_CODE_DELETE_PIC);
        }
    }

    private void showSelectPicDialog() {
        // Shows a bottom-anchored, full-width dialog with a light dim; pick and camera dismiss it
        // before starting their flow, and cancel only closes it.
        final Dialog dialog = new Dialog(this, R.style.style_dialog_add_pic);
        View view = View.inflate(mContext, R.layout.dialog_add_pic, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.2f;
        window.setAttributes(lp);

        TextView tvPick = (TextView) view.findViewById(R.id.tv_pick_dialog_add_pic);
        TextView tvCamera = (TextView) view.findViewById(R.id.tv_camera_dialog_add_pic);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel_dialog_add_pic);

        tvPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addPicByPick();
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addPicByCamera();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void addPicByPick() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
    }

    private void addPicByCamera() {
        // The file name comes from the current time with a 12-hour hour field, and the file is
        // created ahead of time under the image cache directory so the camera has a target.
        String startTime = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        mStrTempPath = FileUtil.getImageCachePath() + File.separator + startTime;
        File outFile = new File(mStrTempPath);
        // A failure to create the file is passed to ExcepUtil and does not stop the flow.
        if (!outFile.exists()) {
            try {
                outFile.createNewFile();
            } catch (Exception e) {
                ExcepUtil.handleRuntimeException(e);
            }
        }

        //take picture for file
        if (!hasCamera()) {
            CommonUtil.show(mContext, "暂无相机可用");
            return;
        }
        // The camera is started only after the runtime permissions are granted; a device without a
        // camera app stops at the toast above.
        requestCameraPermission(outFile);
    }

    private static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file.getAbsoluteFile());
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    private void toCamera(File outFile) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri fileUri = getUriForFile(this, outFile);
            // EXTRA_OUTPUT makes the camera write the full image into outFile, which
            // onResultCamera later reads through mStrTempPath.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            LogSuperUtil.i("Tag","suggestion^^^^^^^^^^^^"+e.toString());
            CommonUtil.show(mContext, "请确保拍照权限被打开");
        }
    }

    private void requestCameraPermission(final File outFile) {
        // Requests the storage and camera groups together. On grant the camera opens; on denial a
        // toast appears, and permanently denied permissions lead to the settings dialog.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE,Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        toCamera(outFile);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        CommonUtil.show(mContext, "打开权限失败");
                        // 这些权限被用户总是拒绝。
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            showSettingDialog(mContext, permissions);
                        }
                    }
                }).start();
    }

    public void showSettingDialog(Context context, final List<String> permissions) {
        // Turns the denied permission names into readable text and joins them one per line into
        // the message; the dialog cannot be dismissed outside its buttons, and "取消" only closes
        // it.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));

        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .show();
    }

    private void setPermission() {
        // Opens the app's permission settings; nothing in onActivityResult reacts to its return.
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(1);
    }

    private boolean hasCamera() {
        // Counts the activities that can handle an image-capture intent; an empty list means no
        // camera app.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = this.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick branch also needs non-null data because the path is read from its Uri; camera
        // results carry no data because the image is already in the target file.
        if (requestCode == REQUEST_CODE_PICK_PICTURE && resultCode == RESULT_OK && data != null) {
            onResultPickPicture(data);
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            onResultCamera();
        } else if (requestCode == REQUEST_CODE_DELETE_PIC && resultCode == RESULT_OK) {
            // Removes every path returned as deleted, including all copies of a path added more
            // than once, then refreshes the grid.
            ArrayList<String> pathPicDeleteList = data.getStringArrayListExtra("path_pic_delete");
            mPathDataList.removeAll(pathPicDeleteList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onResultPickPicture(Intent data) {
        Uri selectedImage = data.getData();
        // Reads the picture's file path from the MediaStore DATA column; picPath stays null if the
        // cursor is null, empty or lacks that column.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        picPath = null;
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    picPath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }

        // Rejects a missing path, a file that does not exist or an empty file before touching the
        // list.
        if (picPath == null || !(new File(picPath)).exists() || (new File(picPath)).length()==0) {
            CommonUtil.show(mContext, "无效图片");
        } else {
            mPathDataList.add(picPath);
            // The limit is 5*1024*1024 = 5,242,880 bytes for all pictures together. For example, 4
            // MB already attached plus a 2 MB pick exceeds it, so the pick is removed and retried
            // in the step below.
            if (getTotalPicSize() > 5*1024*1024) {
                CommonUtil.show(mContext, "添加失败，图片总大小不能超过5M");
                mPathDataList.remove(mPathDataList.size() - 1);

                // The over-limit pick is replaced with the path returned by
                // BitmapUtil.getCompressPath and measured again; if the total still exceeds the
                // limit it is removed and the method returns without refreshing the grid.
                picPath = BitmapUtil.getCompressPath(picPath, 480, 800, 1745920L);
                mPathDataList.add(picPath);
                if (getTotalPicSize() > 5*1024*1024) {
                    mPathDataList.remove(mPathDataList.size() - 1);
                    CommonUtil.show(mContext, "添加又失败，图片总大小不能超过5M");
                    return;
                }
            }
            mAdapter.notifyDataSetChanged();
            picPath = null;
        }
    }

    private void onResultCamera() {
        File mTPFile = new File(mStrTempPath);
        // Only a file that exists and is non-empty is attached; anything else is ignored without a
        // toast.
        if (mTPFile.exists() && mTPFile.length() > 0) {
            mPathDataList.add(mStrTempPath);
            if (getTotalPicSize() > 5*1024*1024) {
                mPathDataList.remove(mPathDataList.size() - 1);
                // Same retry as for a picked picture: the camera file is swapped for the
                // getCompressPath result and re-measured, and a second overflow drops it with a
                // toast.
                mStrTempPath = BitmapUtil.getCompressPath(mStrTempPath, 480, 800, 1745920L);
                mPathDataList.add(mStrTempPath);
                if (getTotalPicSize() > 5*1024*1024) {
                    mPathDataList.remove(mPathDataList.size() - 1);
                    CommonUtil.show(mContext, "添加失败，图片总大小不能超过5M");
                    return;
                }
            }
            mAdapter.notifyDataSetChanged();
            mStrTempPath = null;
        }
    }

    private long getTotalPicSize() {
        long totalPicSize = 0;
        // Sums File.length over every attached path; a path whose file no longer exists adds 0.
        for (int i=0; i<mPathDataList.size(); i++) {
            File file = new File(mPathDataList.get(i));
            long size = file.length();
            totalPicSize = totalPicSize + size;
        }
        return totalPicSize;
    }

}
