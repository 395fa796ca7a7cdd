/*
 * Builder collects the title, message and up to two buttons as resource ids. show creates the
 * dialog, adds a Cancel-styled negative action before a Default-styled positive one so they sit
 * left and right, and shows it. Each action's delegate forwards the BGAAlertController callback to
 * a standard DialogInterface.OnClickListener, passing the dialog and BUTTON_NEGATIVE or
 * BUTTON_POSITIVE.
 */
package com.drarorel.android.component.alertdialog;

import android.content.Context;
import android.content.DialogInterface;

import com.drarorel.android.component.alertcontroller.BGAAlertAction;
import com.drarorel.android.component.alertcontroller.BGAAlertController;

/**
 * 与阅读器风格一致的确认对话框，用Builder设置标题、内容和取消/确定按钮（取消在左，确定在右）。
 */
public class AlertDialog extends BGAAlertController {

    AlertDialog(Context context, int titleRes, int messageRes) {
        super(context, titleRes, messageRes, AlertControllerStyle.Alert);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * 0 means not set, which hides the title; the same holds for the message.
         */
        private int mTitleRes;
        private int mMessageRes;
        private int mPositiveRes;
        private int mNegativeRes;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleRes) {
            mTitleRes = titleRes;
            return this;
        }

        public Builder setMessage(int messageRes) {
            mMessageRes = messageRes;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            mPositiveRes = textRes;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            mNegativeRes = textRes;
            mNegativeListener = listener;
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = new AlertDialog(mContext, mTitleRes, mMessageRes);
            // A button whose text resource is 0 is left out, even if a listener was given.
            if (mNegativeRes != 0)
                dialog.addAction(action(dialog, mNegativeRes, BGAAlertAction.AlertActionStyle.Cancel, mNegativeListener, DialogInterface.BUTTON_NEGATIVE));
            if (mPositiveRes != 0)
                dialog.addAction(action(dialog, mPositiveRes, BGAAlertAction.AlertActionStyle.Default, mPositiveListener, DialogInterface.BUTTON_POSITIVE));
            // Each show call builds a new dialog from the builder's current values.
            dialog.show();
            return dialog;
        }

        private static BGAAlertAction action(final AlertDialog dialog, int textRes, BGAAlertAction.AlertActionStyle style,
                                             final DialogInterface.OnClickListener listener, final int which) {
            return new BGAAlertAction(textRes, style, new BGAAlertAction.Delegate() {
                @Override
                public void onClick() {
                    // A null listener means the button only closes the dialog.
                    if (listener != null)
                        listener.onClick(dialog, which);
                }
            });
        }
    }
}
