/*
 * A dialog fragment that shows a loading layout, with an optional message to the right of it or
 * below it. Settings from the constructor are applied in two places: onCreateDialog sets the
 * cancel behaviour and onCreateView sets the message. When the dark flag is set, show fades the
 * host activity's background from 1 to 0.6 through PopupPanel.bgAlpha, and onDismiss fades it
 * back. The dialog's theme comes from the loadingDialogTheme attribute of the activity's theme.
 */
package com.drarorel.android.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.R;

public class LoadingDialog extends DialogFragment {

    private static final String TAG = "LoadingDialog";

    private Activity mActivity;
    private String mMessage;
    private TEXT_ALIGNMENT mAlignment = TEXT_ALIGNMENT.BOTTOM;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = false;
    private boolean mDark;

    /**
     * This constructor leaves the defaults in place: no message, bottom alignment, cancelable, no
     * cancel on an outside touch, no dimming and no activity.
     */
    public LoadingDialog() {

    }

    public LoadingDialog(Activity activity, String message, TEXT_ALIGNMENT align, boolean cancelable, boolean canceledOnTouchOutside, boolean dark) {
        this.mActivity = activity;
        this.mMessage = message;
        this.mAlignment = align;
        this.mCancelable = cancelable;
        this.mCanceledOnTouchOutside = canceledOnTouchOutside;
        this.mDark = dark;
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        super.show(manager, tag);
        if (mDark) PopupPanel.bgAlpha(mActivity, 1f, 0.6f);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        Log.d(TAG, "dialog dismiss," + mDark);
        // Undoes the dimming done in show, from 0.6 back to 1, before the base dismissal runs.
        if (mDark) PopupPanel.bgAlpha(mActivity, 0.6f, 1f);
        super.onDismiss(dialogInterface);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.component_loading_dialog, container);

        // A null or empty message leaves both message views as the layout defines them; otherwise
        // only the view chosen by the alignment is made visible.
        if (!TextUtils.isEmpty(mMessage)) {

            TextView tv;
            if (mAlignment == TEXT_ALIGNMENT.RIGHT) {
                tv = (TextView) view.findViewById(R.id.message_right);
            } else {// Default is bottom
                tv = (TextView) view.findViewById(R.id.message_bottom);
            }
            tv.setVisibility(View.VISIBLE);
            tv.setText(mMessage);
        }

        return view;
    }

    public int getTheme() {
        TypedValue typedValue = new TypedValue();
        // The attribute is resolved through the host activity, so this needs the fragment to be
        // attached.
        getActivity().getTheme().resolveAttribute(R.attr.loadingDialogTheme, typedValue, true);
        return typedValue.resourceId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dlg = super.onCreateDialog(savedInstanceState);

        // setCancelable on the fragment covers the back key, while the outside-touch rule is set
        // on the dialog itself.
        this.setCancelable(mCancelable);
        dlg.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        return dlg;
    }

    public enum TEXT_ALIGNMENT {RIGHT, BOTTOM}
}
