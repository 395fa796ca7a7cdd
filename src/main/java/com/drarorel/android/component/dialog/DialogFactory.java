/*
 * Shows and hides one loading dialog through the activity's fragment manager, found by the tag
 * "loadingDialogFragment". The shorter showLoading overloads fill in defaults and pass them on to
 * the five-argument form, which builds a LoadingDialog. hideLoading dismisses the fragment held
 * under that tag.
 */
package com.drarorel.android.component.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class DialogFactory {

	FragmentActivity mActivity;

	public DialogFactory(FragmentActivity activity) {
		mActivity = activity;
	}

	public void showLoading() {
		// The defaults are: cancelable, not cancelled by an outside touch, and with the background
		// dimmed.
		showLoading(true, false, true);// 默认在底部显示提示文字
	}

	public void showLoading(boolean cancelable, boolean canceledOnTouchOutside, boolean dark) {
		showLoading(null, LoadingDialog.TEXT_ALIGNMENT.BOTTOM, cancelable, canceledOnTouchOutside, dark);
	}

	public void showLoading(String message, LoadingDialog.TEXT_ALIGNMENT alignment, boolean cancelable, boolean canceledOnTouchOutside, boolean dark) {

		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		Fragment prev = mActivity.getSupportFragmentManager().findFragmentByTag("loadingDialogFragment");

		// The removal is put on ft, which is committed when the new dialog is shown.
		if (prev != null) {
			ft.remove(prev);
		}

		// Showing the new dialog on the same transaction that removes the old one replaces it
		// under the shared tag.
		DialogFragment newFragment = new LoadingDialog(this.mActivity, message, alignment, cancelable, canceledOnTouchOutside, dark);
		newFragment.show(ft, "loadingDialogFragment");
	}

	public void hideLoading() {
		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		Fragment prev = mActivity.getSupportFragmentManager().findFragmentByTag("loadingDialogFragment");

		if (prev != null) {
			((DialogFragment) prev).dismiss();
			ft.remove(prev);
		}

	}
}
