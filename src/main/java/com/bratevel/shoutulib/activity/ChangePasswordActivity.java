/*
 * Lets a logged-in user change their password. The inputs are checked in order against the stored
 * login record, and then a change request is sent. Its JSON reply must carry a true "success"
 * flag. On success a dialog asks the user to log in again; confirming clears the stored login,
 * closes this screen and opens LogInActivity. An eye icon beside each field switches that field
 * between hidden and shown text.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.bean.LoginBean;
import com.bratevel.shoutulib.datarequest.LoginRequestUtil;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.DialogUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;

import org.json.JSONObject;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;       //返回布局
    private TextView tv_title;          //标题
    private EditText mEtOldPwd;         //原密码
    private EditText mEtNewPwd;         //新密码
    private EditText mEtNewPwdAgain;    //重复输入新密码
    private Button mBtnChange;          //提交更改
    private TextView mTvFindPwd;        //找回原密码
    private ImageView mIvOldPwd;        //原密码显示隐藏
    private ImageView mIvNewPwd;        //新密码显示隐藏
    private ImageView mIvNewPwdAgain;   //重复输入显示隐藏

    /**
     * Both are sent with the request. They stay null unless the bind type is "1", in which case
     * they hold "1" and the stored username.
     */
    String type_bind;
    String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改密码");
        mEtOldPwd = (EditText) findViewById(R.id.et_old_password);
        mEtNewPwd = (EditText) findViewById(R.id.et_new_password);
        mEtNewPwdAgain = (EditText) findViewById(R.id.et_new_password_again);
        mBtnChange = (Button) findViewById(R.id.btn_change);
        mTvFindPwd = (TextView) findViewById(R.id.tv_find_password);
        mIvOldPwd = (ImageView) findViewById(R.id.iv_old_password);
        mIvNewPwd = (ImageView) findViewById(R.id.iv_new_password);
        mIvNewPwdAgain = (ImageView) findViewById(R.id.iv_new_password_again);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);           //返回
        mBtnChange.setOnClickListener(this);        //更改密码
        mTvFindPwd.setOnClickListener(this);        //找回密码
        mIvOldPwd.setOnClickListener(this);         //原密码显示隐藏
        mIvNewPwd.setOnClickListener(this);         //新密码显示隐藏
        mIvNewPwdAgain.setOnClickListener(this);    //重复新密码显示隐藏
    }

    /**
     * All six clickable views share this handler and are told apart by id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:              //返回
                finish();
                break;
            case R.id.btn_change:           //更改密码
                checkValid();
                break;
            case R.id.iv_old_password:      //原密码显示隐藏
                changePwdVisible(mEtOldPwd, mIvOldPwd);
                break;
            case R.id.iv_new_password:      //新密码显示隐藏
                changePwdVisible(mEtNewPwd, mIvNewPwd);
                break;
            case R.id.iv_new_password_again:    //重复新密码显示隐藏
                changePwdVisible(mEtNewPwdAgain, mIvNewPwdAgain);
                break;
        }
    }

    /**
     * 原密码，新密码，重复新密码显示隐藏
     */
    private void changePwdVisible(EditText edit, ImageView iv) {
        // Switches between input types 129 and 144 with matching icons. Any type other than 129
        // goes to 129 and gets the hide icon.
        if ((edit.getInputType() == 129)) {
            edit.setInputType(144);
            iv.setImageResource(R.drawable.show_pwd_edit);
        } else {
            edit.setInputType(129);
            iv.setImageResource(R.drawable.hide_pwd_edit);
        }
    }

    /**
     * 检查输入是否合格
     */
    private void checkValid() {
        // Inputs are trimmed, and each check stops at its first failure with a toast. The old
        // password must be present and equal the stored "password" record. The new password must
        // be present and match the pattern. The repeat must be present and equal the new password.
        String oldPwd = mEtOldPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            CommonUtil.show(mContext, "请输入原密码");
            return;
        }

        String pwd = LoginDataUtils.getRecord(getApplicationContext(), "password");
        if (!oldPwd.equals(pwd)) {
            CommonUtil.show(mContext, "原密码输入错误");
            return;
        }

        String newPwd = mEtNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            CommonUtil.show(mContext, "请输入新密码");
            return;
        }
        // Requires 6 to 12 ASCII letters or digits. For example, "abc123" passes, "abc12" is too
        // short, and "abc_123" fails on the underscore.
        if (!newPwd.matches("[a-zA-Z0-9]{6,12}")) {
            CommonUtil.show(mContext, "新密码格式错误");
            return;
        }

        String repeatPwd = mEtNewPwdAgain.getText().toString().trim();
        if (TextUtils.isEmpty(repeatPwd)) {
            CommonUtil.show(mContext, "请重复输入新密码");
            return;
        }
        if (!repeatPwd.equals(newPwd)) {
            CommonUtil.show(mContext, "新密码两次输入不一致");
            return;
        }

        // These are fields rather than locals, so when the bind type is not "1" they keep whatever
        // an earlier attempt stored.
        if (ShoutuApplication.bindType.equals("1")) {
            type_bind = "1";
            userPhone = LoginDataUtils.getRecord(getApplicationContext(), "username");
        }
        // 请求数据，更改密码
        LoginRequestUtil.changePassword(oldPwd, newPwd, type_bind, userPhone, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("Tag", "修改帐号密码=" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing "success" key or an unparsable body gives the data-error toast,
                    // and false gives the failure toast. Only true reaches the dialog.
                    if (jsonObject.has("success")) {
                        if (!jsonObject.getBoolean("success")) {
                            CommonUtil.show(mContext, "密码修改失败");
                            return;
                        }
                    } else {
                        CommonUtil.show(mContext, "返回数据异常");
                        return;
                    }
                } catch (Exception e) {
                    CommonUtil.show(mContext, "返回数据异常");
                    return;
                }

                //弹出提示
                try {
                    // Any exception thrown while showing the dialog is swallowed.
                    DialogUtil.showLoginTip2(mContext, "修改密码成功，请重新登录。", "确定",
                            new DialogUtil.DialogListener() {
                                @Override
                                public void rightClick(View view) {
                                    // loginOut calls finish, which does not end this method, so
                                    // the login screen still opens afterwards.
                                    loginOut();
                                    toActivity(LogInActivity.class);
                                }

                                @Override
                                public void leftClick(View view) {
                                }
                            });
                } catch (Exception e) {
                    return;
                }
            }

            @Override
            public void onFail(String e) {
                // The failure text from the request layer is shown exactly as received.
                CommonUtil.show(mContext, e);
                LogSuperUtil.i("Tag", "修改帐号密码=" + e);
            }
        });
    }

    // 退出登录
    private void loginOut() {
        // Clears the stored login data and resets LoginDataUtils before closing this screen.
        LoginDataUtils.loginOut(mContext);
        LoginBean loginBean = new LoginBean();
        loginBean.token = "";
        LoginDataUtils.init("");
        finish();
    }
}
