/*
 * Fills an inflated header layout from a HeaderInfo: a title, a read button, an add-to-shelf
 * button, a cover image and a variable list of info rows. setData stores the info and calls
 * RefreshView, which reads its fields, so headerInfo and its mapList must be non-null first. Each
 * refresh rebuilds the rows inside linear and reloads the image through ImageLoadUtils.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.util.ViewUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class Header_View extends LinearLayout {
     HeaderInfo headerInfo;
    private TextView tv_read;
    private TextView tv_addbook;
    private Context mContext;
    private TextView title;
    private String imageUrl;
    private LinearLayout linear;

    private ImageView iv;

    public Header_View(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }


    public Header_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public Header_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.adapter_publication_conferencelist_v2, this);
        title = (TextView) findViewById(R.id.title1);
        tv_read = (TextView) findViewById(R.id.tv_read);
        tv_addbook = (TextView) findViewById(R.id.tv_addbook);
        iv = (ImageView) findViewById(R.id.iv4);
        linear = (LinearLayout) findViewById(R.id.linear);
        initData();
    }

    public TextView getReadView() {
        return tv_read;
    }

    public TextView getAddbookView() {
        return tv_addbook;
    }


    /**
     * Passes width through ViewUtils.dp2px and applies the result as the image's layout width. The
     * cast relies on the image's parent being a LinearLayout.
     */
    public void setWight(int width) {
        LinearLayout.LayoutParams params = (LayoutParams) iv.getLayoutParams();
        params.width = ViewUtils.dp2px(mContext, width);
        iv.setLayoutParams(params);

    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        ImageLoadUtils.getInstance().glideLoad(mContext,imageUrl, iv);
    }

    private void initData(){
    }

    public void setData(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
        RefreshView();
    }

    public void RefreshView() {
        if (TextUtils.isEmpty(headerInfo.tv_bt2)) {
            tv_read.setVisibility(GONE);
        } else {
            tv_read.setText(headerInfo.tv_bt2);
        }
        if (TextUtils.isEmpty(headerInfo.tv_bt1)) {
            tv_addbook.setVisibility(GONE);
        } else {
            tv_addbook.setText(headerInfo.tv_bt1);
        }
        imageUrl =headerInfo.imageUrl;
        if (!TextUtils.isEmpty(headerInfo.title)) {
            title.setText(headerInfo.title);
        } else {
            // An empty or null title falls back to the same placeholder text that is used for an
            // unset date below.
            title.setText("暂无数据");
        }

        // Removes every row added by an earlier refresh but keeps the first child, so rows do not
        // pile up across calls. This assumes linear has at least one child.
        linear.removeViews(1, linear.getChildCount() - 1);

        // Each map becomes one row, with one text line for each entry whose value is non-empty, in
        // the map's iteration order.
        for (Map<String, String> map : headerInfo.mapList) {
            View linearV = View.inflate(getContext(), R.layout.layout_publication_header_info_linear, null);
            LinearLayout title2 = (LinearLayout) linearV.findViewById(R.id.title2);
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            for (Map.Entry<String, String> en : entrySet) {
                String key = en.getKey();
                String value = en.getValue();
                // A "title" entry shows its value alone. Any other entry shows the key, then two
                // spaces, then the value.
                if (key.equals("title")) {
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(value)) {
                        sb.append(value);
                        View textView = View.inflate(getContext(), R.layout.layout_publication_header_info_text, null);
                        TextView title2_tv = (TextView) textView.findViewById(R.id.title2);
                        title2_tv.setText(sb.toString());
                        title2.addView(textView);
                    }

                } else {
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(value)) {
                        sb.append(key);
                        // These two sentinel values mark an unset date and are shown as the
                        // placeholder instead.
                        if ("1000-01-01 00:00:00".equals(value) || "1000-01-01".equals(value)) {
                            sb.append("  " + "暂无数据");
                        } else {
                            // A trailing midnight time is cut off. For a trimmed 19-character
                            // value ending in 00:00:00, endIndex is 11, so the first 11 characters
                            // are kept, including the space before the time.
                            if (value.trim().endsWith("00:00:00")) {
                                int endIndex = value.trim().length() - 8;
                                sb.append("  " + value.trim().substring(0, endIndex));
                            } else {
                                sb.append("  " + value);
                            }

                        }

                        View textView = View.inflate(getContext(), R.layout.layout_publication_header_info_text, null);
                        TextView title2_tv = (TextView) textView.findViewById(R.id.title2);
                        title2_tv.setText(sb.toString());
                        title2.addView(textView);
                    }
                }

            }

            linear.addView(linearV);
        }
        ImageLoadUtils.getInstance().glideLoad(mContext,headerInfo.imageUrl,iv);
        getReadView().setOnClickListener(headerInfo.readOnclick);
        getAddbookView().setOnClickListener(headerInfo.addbookOnclick);

        // A non-zero height field sets the image's width, not its height, through setWight. A
        // value of 0 leaves the inflated width unchanged.
        if (headerInfo.height!=0){
            setWight(headerInfo.height);
        }

    }




    public static class HeaderInfo {
        /**
         * Both button labels start non-empty, so the buttons show unless the caller blanks them.
         * mapList has no default and must be assigned before setData.
         */
        public String tv_bt2 = "点击阅读";
        public String tv_bt1 = "加入书架";
        public String title;
        public String imageUrl;
        public int height;
        public List<Map<String, String>> mapList;//可变长度的集合
        public View.OnClickListener readOnclick;
        public View.OnClickListener addbookOnclick;
    }
}
