/*
 * Dialog that collects actions through addAction and builds its views only in onCreate. Title and
 * message are hidden when their resource is 0, and each action becomes a button inflated into the
 * actions row in the order it was added. Actions must therefore be added before the dialog is
 * first shown. A tap dismisses the dialog and then runs that action's delegate.
 */
package com.drarorel.android.component.alertcontroller;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.component.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示框：标题、内容和一行操作按钮；点击按钮先关闭提示框再回调。
 */
public class BGAAlertController extends Dialog {

    public enum AlertControllerStyle {
        Alert
    }

    private final int mTitleRes;
    private final int mMessageRes;
    /**
     * Read only in onCreate.
     */
    private final List<BGAAlertAction> mActions = new ArrayList<BGAAlertAction>();

    /**
     * @param titleRes   标题，0为无标题
     * @param messageRes 内容，0为无内容
     */
    public BGAAlertController(Context context, int titleRes, int messageRes, AlertControllerStyle style) {
        super(context);
        mTitleRes = titleRes;
        mMessageRes = messageRes;
    }

    public void addAction(BGAAlertAction action) {
        mActions.add(action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cw_alert_controller);
        // Transparent so that only the layout's own background shows, not the default dialog
        // frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setupText((TextView) findViewById(R.id.cw_alert_title), mTitleRes);
        setupText((TextView) findViewById(R.id.cw_alert_message), mMessageRes);

        LinearLayout actions = (LinearLayout) findViewById(R.id.cw_alert_actions);
        for (final BGAAlertAction action : mActions) {
            // attachToRoot is false so the row's layout params apply while addView below does the
            // actual adding.
            TextView button = (TextView) getLayoutInflater().inflate(R.layout.cw_alert_action, actions, false);
            button.setText(action.getTitleRes());
            button.setTextColor(getContext().getResources().getColor(
                    action.getStyle() == BGAAlertAction.AlertActionStyle.Cancel ? R.color.cw_alert_action_cancel : R.color.cw_alert_action_default));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, so the dialog is already closing even if the delegate opens
                    // another dialog.
                    dismiss();
                    if (action.getDelegate() != null)
                        action.getDelegate().onClick();
                }
            });
            actions.addView(button);
        }
    }

    private static void setupText(TextView view, int resid) {
        if (resid == 0)
            view.setVisibility(View.GONE);
        else
            view.setText(resid);
    }
}
