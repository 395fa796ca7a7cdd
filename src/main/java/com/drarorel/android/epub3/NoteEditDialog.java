/*
 * Shows a full-width dialog anchored to the bottom, where the user edits a note's annotation text
 * and then saves it privately, publishes it, or, in question mode, posts it as a question. The
 * caller must set the activity, note, file id, listener and question flag before showing, because
 * onCreateView reads them directly. A toggle button switches between save and publish, and its
 * state is mirrored in a static flag that outlives the dialog and seeds the toggle the next time.
 * After a successful action the listener gets finish and isCancel is cleared, so onDismiss reports
 * cancel only when the dialog closes in any other way.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drarorel.android.component.ImageTextButton;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.alertdialog.AlertDialog;
import com.drarorel.android.component.listener.PublicNoteListener;

import org.readium.sdk.android.launcher.WebViewActivity;

public class NoteEditDialog extends DialogFragment {
    private static final String TAG = "NoteEditDialog";
    /**
     * Must be non-null before the view is created; its text is shown, and a publish-button click
     * overwrites its annotation text.
     */
    private Note mCurNote = null;
    /***
     * <pre>
     * * 是否发布选中状态。静态方法
     * </pre>
     */
    private static boolean mIsSelected = false;
    private boolean mIsQuestion = false; // 是否是问答
    private Activity mActivity;// 父Activity
    /**
     * Identifies the book file to PublicNoteListener for publish state and requests.
     */
    private String mFileId;
    /**
     * Caps input through a LengthFilter and is the denominator of the counter, shown as
     * length/200.
     */
    private int mCharCount = 200;// 最大字数

    public void setContext(final Activity context) {
        mActivity = context;
    }

    public void setNote(final Note note) {
        mCurNote = note;
    }

    WebViewActivity.EditNoteListener listener = null;
    /**
     * Stays true unless a save, publish or question request completes, which clears it just before
     * dismissing.
     */
    boolean isCancel = true;

    public void setListener(WebViewActivity.EditNoteListener listener) {
        this.listener = listener;
    }

    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    /**
     * Decides whether onDismiss restores the background brightness.
     */
    private boolean mLight = true;

    /**
     * <pre>
     * * 是否选中，对话框销毁的时候没有将选中状态销毁。
     * </pre>
     *
     * @param selected 是否选中
     */
    public static void isPublish(boolean selected) {
        mIsSelected = selected;
    }

    /**
     * <pre>
     * * 是否选中发布。
     * </pre>
     *
     * @return 是否选中
     */
    public static boolean isPublish() {
        return mIsSelected;
    }

    /**
     * <pre>
     * * 是否是问题对话框
     * </pre>
     *
     * @param question true为问题。
     */
    public void setIsQuestion(boolean question) {
        mIsQuestion = question;
    }


    public void show(FragmentManager manager, String tag, boolean bgDriming, boolean light) {
        super.show(manager, tag);
        // mLight is assigned after super.show, which only commits a fragment transaction, so the
        // value is in place before onDismiss can read it.
        mLight = light;
        // Dimming from full to 0.6 alpha depends on bgDriming, while the restore in onDismiss
        // depends only on light.
        if (bgDriming)
            PopupPanel.bgAlpha(mActivity, 1F, 0.6F);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets DialogFragment choose its default theme for the frameless style.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    private void setupDialog() {
        Dialog dlg = getDialog();
        if (dlg != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            dlg.getWindow().setAttributes(params);
            dlg.getWindow().setWindowAnimations(R.style.ComponentAnimations_PushFromBottom);
            // Takes the full display width and wraps the content height; the window is pinned to
            // the bottom and slides in from it.
            dlg.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mLight)
            PopupPanel.bgAlpha(mActivity, 0.6F, 1F);
        // A close by the cancel button, the back key or an outside tap arrives here with isCancel
        // still true.
        if (listener != null && isCancel)
            listener.cancel(mCurNote);
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        // Window attributes are set before super.onStart shows the dialog.
        setupDialog();
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the layout so the width follows the new display size, for example after
        // rotation.
        setupDialog();
    }

    /**
     * <pre>
     * * Button2 为公开按钮，按钮为选中状态则发布，按钮不是选中状态，则保存，创建发布框。
     * * 改变选中状态。按钮由保存切换到发布，选中状态为true。
     * </pre>
     *
     * @param publish  选中按钮
     * @param button2  保存/发布切换按钮
     * @param saveBtn  保存/发布标题
     * @param editText 发布内容区
     */
    private void changeSelectStatus(View publish, ImageTextButton button2, Button saveBtn, EditText editText) {
        publish.setSelected(!publish.isSelected());//切换按钮的选中状态。
        int resid = publish.isSelected() ? R.string.text_publish : R.string.text_save;
        saveBtn.setText(mActivity.getResources().getString(resid));//改变按钮文字
        button2.requestLayout();
        mIsSelected = publish.isSelected();//按钮的选中状态同样也定为发布状态。
        // Question mode and publish mode need at least one character, while save mode is always
        // enabled so an annotation can be cleared. Example: with empty text, switching to publish
        // disables the button, and switching back to save enables it.
        int mEditTextLength = editText.length(); //发布内容的长度
        if (mIsQuestion)// 问答不需发布勾选
            saveBtn.setEnabled(mEditTextLength > 0);//有内容时保存按钮可用
        else// 不是问答需发布勾选
            if (mIsSelected)// 发布按钮选中状态为true则保存/发布切换按钮可以编辑
                saveBtn.setEnabled(mEditTextLength > 0);
            else//否则selected为false
                saveBtn.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.epub3_write_annotation, null);
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoteEditDialog.this.dismiss();
            }
        });
        //公开按钮
        final ImageTextButton button2 = (ImageTextButton) layout.findViewById(R.id.button2);
        final Button publish = (Button) layout.findViewById(R.id.publish);
        final EditText editText = (EditText) layout.findViewById(R.id.editText);
        final TextView textView = (TextView) layout.findViewById(R.id.textView);//响应文本
        textView.setText(mCurNote.getText());
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Turning off publishing for a note that is already public needs confirmation;
                // every other toggle happens at once.
                if (!(v.isSelected() && PublicNoteListener.isEnable() &&
                        PublicNoteListener.getInstance().isPublished(mFileId, mCurNote.getId()))) {
                    changeSelectStatus(v, button2, publish, editText);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.text_publish_private_prompt_title);
                    builder.setMessage(R.string.text_publish_private_prompt);
                    // Cancelling the prompt leaves the toggle unchanged.
                    builder.setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton(R.string.text_change, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            changeSelectStatus(v, button2, publish, editText);
                        }
                    });
                    builder.show();
                }
            }
        });
        boolean isPublished = false;
        // Publishing is offered only when PublicNoteListener is enabled and allows it for this
        // file.
        if (PublicNoteListener.isEnable() && PublicNoteListener.getInstance().canPublish(mFileId)) {
            //是否已经发布或已选中发布
            isPublished = PublicNoteListener.getInstance().isPublished(mFileId, mCurNote.getId()) || mIsSelected;
            button2.setSelected(isPublished);
        } else {
            button2.setSelected(false);
            // INVISIBLE keeps the toggle's space in the layout, unlike GONE in question mode.
            button2.setVisibility(View.INVISIBLE);
            // Resets the shared flag so it does not report publish mode while publishing is
            // unavailable.
            mIsSelected = false;
            publish.setText(mActivity.getResources().getString(R.string.text_save));
        }
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The note's text is updated before any request, so it keeps the edit even when a
                // request fails and the dialog stays open.
                mCurNote.setAnnotText(editText.getText().toString());
                if (mIsQuestion) {
                    // When PublicNoteListener is disabled, a question click does nothing beyond
                    // storing the text.
                    if (PublicNoteListener.isEnable())
                        PublicNoteListener.getInstance().putQuestion(mActivity, mFileId, mCurNote,
                                new PublicNoteListener.OnResultListener() {
                                    @Override
                                    public void success() {
                                        if (listener != null)
                                            listener.finish(mCurNote);
                                        isCancel = false;
                                        dismiss();
                                    }

                                    // The dialog stays open on failure, so the user can try again.
                                    @Override
                                    public void failed() {
                                    }
                                });
                } else {
                    if (button2.isSelected()) {
                        if (PublicNoteListener.isEnable()) {
                            PublicNoteListener.getInstance().publish(mActivity, mFileId, mCurNote,
                                    new PublicNoteListener.OnResultListener() {
                                        @Override
                                        public void success() {
                                            if (WebViewActivity.getInstance() != null)
                                                WebViewActivity.getInstance().refreshPubNote(mCurNote);
                                            // Records the note id as modified only after the
                                            // publish succeeds.
                                            Epub3Entity.Instance().addChangedNote(mCurNote.getId(), "modify");
                                            if (listener != null)
                                                listener.finish(mCurNote);
                                            isCancel = false;
                                            dismiss();
                                        }

                                        @Override
                                        public void failed() {
                                        }
                                    });
                        }
                    } else {
                        // Saving privately removes any public copy; the delete does not block the
                        // dialog, and only its success triggers a refresh.
                        if (PublicNoteListener.isEnable()) {
                            PublicNoteListener.getInstance().delete(mFileId, mCurNote, new PublicNoteListener.OnResultListener() {
                                @Override
                                public void success() {
                                    if (WebViewActivity.getInstance() != null)
                                        WebViewActivity.getInstance().refreshPubNote(mCurNote);
                                }

                                @Override
                                public void failed() {
                                }
                            });
                        }
                        // These steps run at once, without waiting for the delete result.
                        Epub3Entity.Instance().addChangedNote(mCurNote.getId(), "modify");
                        if (listener != null)
                            listener.finish(mCurNote);
                        isCancel = false;
                        dismiss();
                    }
                }
            }
        });
        final TextView textView1 = (TextView) layout.findViewById(R.id.textView1);//编辑框文字数量
        // Input beyond mCharCount characters is rejected.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                mCharCount)});
        if (mIsQuestion) {// 即是发布又是回复
            // GONE removes the toggle from the layout, since a question is always sent as a
            // publish.
            button2.setVisibility(View.GONE);
            publish.setText(mActivity.getResources().getString(R.string.text_publish));
            editText.setHint(R.string.text_publish_hint1);//编辑框默认文字
        } else {
            // Question mode starts empty with a hint; other modes prefill the existing annotation.
            editText.setText(mCurNote.getAnnotText());
            if (isPublished) {//已经发布或已选中发布
                // A published note with empty text starts with the button disabled.
                publish.setEnabled(mCurNote.getAnnotText().length() > 0);//有内容时按钮可用
                button2.setSelected(true);
                publish.setText(mActivity.getResources().getString(R.string.text_publish));
            } else {
                publish.setEnabled(true);
            }
        }

        // Sets the starting counter, for example "12/200" for a 12-character annotation.
        textView1.setText(String.format("%d/%d", editText.getText().toString().length(), mCharCount));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                final int length = s.toString().length();
                textView1.setText(String.format("%d/%d", length, mCharCount));
                // In save mode the button stays enabled whatever the length, matching
                // changeSelectStatus.
                if (mIsQuestion || button2.isSelected())
                    publish.setEnabled(length > 0);
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
            }
        });
        // An outside tap dismisses through onDismiss with isCancel still true, so it is reported
        // as a cancel.
        this.getDialog().setCanceledOnTouchOutside(true);

        return layout;
    }
}
