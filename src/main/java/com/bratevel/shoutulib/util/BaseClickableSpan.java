/*
 * Both fields are set after construction, as CommonUtil does when it makes spans through the
 * no-argument constructor. A tap that comes before a listener is set is ignored.
 */
package com.bratevel.shoutulib.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link span that hands its url to a listener when tapped.
 */
public class BaseClickableSpan extends ClickableSpan {
    private String url;
    private IOnClickListener onClickListener;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnClickListener(IOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (onClickListener != null) {
            onClickListener.onClick(url);
        }
    }

    public interface IOnClickListener {
        void onClick(String url);
    }
}
