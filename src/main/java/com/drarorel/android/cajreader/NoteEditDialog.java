/*
 * Shows a full-width, bottom-anchored dialog where the user edits a note's description, then
 * saves, publishes or unpublishes it, or posts it as a question. The setters must run before the
 * dialog is shown, because onCreateView reads the note and the activity at once. A toggle switches
 * the confirm button between save and publish. The confirm button writes the text into the note,
 * asks PublicNoteListener to act on it, notifies the edit listener and dismisses.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.component.ImageTextButton;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.alertcontroller.BGAAlertAction;
import com.drarorel.android.component.alertcontroller.BGAAlertController;
import com.drarorel.android.component.listener.PublicNoteListener;

public class NoteEditDialog extends DialogFragment{

	private Activity mActivity;
	/**
	 * Static, so the last toggle state is shared by every instance of this dialog, not kept per
	 * note.
	 */
	private static boolean mIsSelected;
	private boolean mIsQuestion;
	
	private NoteObject mCurNote;
	private String mFileId;
	private int mCharCount;
	/**
	 * Decides whether onDismiss restores the background alpha; set from show.
	 */
	private boolean mLight;
	PageRender.EditNoteListener listener;
	
	public NoteEditDialog() {
		super();
		mIsQuestion = false;
		mCharCount = 200;
		mLight = true;
		listener = null;
	}

	public void setContext(Activity activity)
	{
		mActivity = activity;
	}
	
	public void setNote(NoteObject note)
	{
		mCurNote = note;
	}
	
	public void setListener(PageRender.EditNoteListener pListener){
		listener = pListener;
	}
	
	public void setFileId(String fileId)
	{
		mFileId = fileId;
	}
	
	public void setIsQuestion(boolean isQuestion){
		mIsQuestion = isQuestion;
	}
	
	/**
	 * flag decides whether the background is dimmed from 1.0 to 0.6 now. light decides whether
	 * onDismiss later sets it back to 1.0, so the two can disagree.
	 */
	public void show(FragmentManager manager, String tag, boolean flag, boolean light)
	{
		super.show(manager, tag);
		mLight = light;
		if (flag)
			PopupPanel.bgAlpha(mActivity, 1.0f, 0.6f);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}
 
	@Override
	public void onStart() {
		// Applied on each start: bottom gravity, a push-from-bottom animation, and a width equal
		// to the screen's pixel width with the height wrapping the content.
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.gravity = Gravity.BOTTOM; // 此处可以设置dialog显示的位置
			dialog.getWindow().setAttributes(params);
			dialog.getWindow().setWindowAnimations(R.style.ComponentAnimations_PushFromBottom);
			dialog.getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
		}
 
		super.onStart();
	}
 
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mLight)  PopupPanel.bgAlpha(mActivity, 0.6f, 1.0f);
		super.onDismiss(dialog);
	}

	/**
	 * 点击图片改变选中状态
	 * @param view
	 */
	private void changeSelectStatus(View view, ImageTextButton button2, Button publishB, EditText mEditText)
	{
		// The label reads publish when selected and save otherwise. In question or publish mode
		// the button needs at least one character, so an empty field in publish mode disables it.
		// Plain save stays enabled even with empty text.
		view.setSelected(!view.isSelected());
		int strId = view.isSelected() ? R.string.text_publish : R.string.text_save;

		publishB.setText(mActivity.getResources().getString(strId));
		button2.requestLayout();

		mIsSelected = view.isSelected();

		int count = mEditText.length();
		if (mIsQuestion)
			publishB.setEnabled(count <= 0 ? false : true);
		else
		{
			if (mIsSelected)
				publishB.setEnabled(count <= 0 ? false : true);
			else
				publishB.setEnabled(true);
		}				
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.caj_write_annotation,null);
		
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dismiss();
			}
		});
		
		final ImageTextButton button2 = (ImageTextButton) view.findViewById(R.id.button2);
		final Button publishB = (Button) view.findViewById(R.id.publish);
		final EditText mEditText = (EditText) view.findViewById(R.id.editText);
		final TextView titleView = (TextView) view.findViewById(R.id.textView);

		titleView.setText(mCurNote.getTitle());

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Turning publish off for a note already reported as published asks for
				// confirmation first. Only the change action applies the toggle; cancel leaves it
				// selected.
				if (v.isSelected() && PublicNoteListener.isEnable() && PublicNoteListener.getInstance().isPublished(mFileId, mCurNote.getId())) {
					BGAAlertController alertController = new BGAAlertController(mActivity, 0, R.string.text_publish_private_prompt, BGAAlertController.AlertControllerStyle.Alert);
					alertController.addAction(new BGAAlertAction(R.string.text_cancel, BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
						@Override
						public void onClick() {
						}
					}));
					alertController.addAction(new BGAAlertAction(R.string.text_change, BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
						@Override
						public void onClick() {
							changeSelectStatus(v, button2, publishB, mEditText);
						}
					}));
					alertController.setCancelable(true);
					alertController.show();
				} else
					changeSelectStatus(v, button2, publishB, mEditText);
			}
		});
		
		button2.setSelected(false);
		button2.setEnabled(false);
		publishB.setText(mActivity.getResources().getString(R.string.text_save));
		
		publishB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is stored in the note before branching, so the note carries it even in
				// question mode, where the edit listener is not called.
				mCurNote.setDesc(mEditText.getText().toString());
				if (mIsQuestion) {
					if (PublicNoteListener.isEnable())
						PublicNoteListener.getInstance().putQuestion(mActivity, mFileId, mCurNote, new PublicNoteListener.OnResultListener() {
							@Override
							public void success() {
							}

							@Override
							public void failed() {
							}
						});
				} else {
					// Save mode asks for deletion of the public copy on every save, whether or not
					// it was published. The result callbacks are empty, so the dialog neither
					// waits for nor reacts to the outcome.
					if (button2.isSelected()) {//发布
						if (PublicNoteListener.isEnable())
							PublicNoteListener.getInstance().publish(mActivity, mFileId, mCurNote, new PublicNoteListener.OnResultListener() {
								@Override
								public void success() {
								}

								@Override
								public void failed() {
								}
							});
					} else { //删除发布的笔记
						if (PublicNoteListener.isEnable())
							PublicNoteListener.getInstance().delete(mFileId, mCurNote, new PublicNoteListener.OnResultListener() {
								@Override
								public void success() {
								}

								@Override
								public void failed() {
								}
							});
					}
					if(listener != null){
						listener.finish(mCurNote);
					}
				}

				dismiss();
			}
		});
		final TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		// The filter is set before the description is loaded, so a stored text longer than
		// mCharCount is cut to that length when placed in the field.
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				mCharCount) });

		
		
		if(mIsQuestion){
			button2.setVisibility(View.GONE);
			publishB.setText(mActivity.getResources().getString(R.string.text_publish));
			mEditText.setHint(R.string.text_publish_hint1);
		}else{
			mEditText.setText(mCurNote.getDesc());
			publishB.setEnabled(true);
		}

		
		// Set here because setText ran before the watcher was attached; for example, a
		// 35-character description shows 35/200.
		textView1.setText(String.format("%d/%d", mEditText.getText().toString()
				.length(), mCharCount));
		
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// In question or publish mode, confirming is disabled while the field is empty;
				// save mode is left as is.
				int count = s.toString().length();
				textView1.setText(String.format("%d/%d", count, mCharCount));
				if(mIsQuestion || button2.isSelected()){
					publishB.setEnabled(count > 0 ? true : false);
				}
			}
		});

		// Tapping outside dismisses through onDismiss, so the background restore still runs.
		getDialog().setCanceledOnTouchOutside(true);		
		return view;
	}
}
