/*
 * Backs the FAQ expandable list: each question is a group row and its answers are the child rows.
 * Counts and texts are read from the two lists on every call. A group index must therefore exist
 * in both lists, and childList needs one inner list per question, even an empty one.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bratevel.shoutulib.R;

import java.util.List;

/**
 * 常见问题：每组是一个问题，组下是它的回答。groupList and childList are the caller's lists, paired
 * by index and refilled in place before notifyDataSetChanged().
 */
public class CommonProblemsAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<String> mGroupList;
    private List<List<String>> mChildList;

    public CommonProblemsAdapter(Context context, List<String> groupList, List<List<String>> childList) {
        this.mContext = context;
        this.mGroupList = groupList;
        this.mChildList = childList;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its position inside its group, so it is unique only within that group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list that ids are positions and may not survive a change of data.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated only when no recycled row is offered. The question is set every time, so a
        // reused row drops its old text.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_problem_group, null);
        }
        TextView tvQuestion = convertView.findViewById(R.id.tv_question);
        tvQuestion.setText(mGroupList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same reuse as the group rows: the answer is set on every call, whether the row is new or
        // recycled.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_problem_child, null);
        }
        TextView tvAnswer = convertView.findViewById(R.id.tv_answer);
        tvAnswer.setText(mChildList.get(groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows cannot be selected, so tapping one does nothing; the group rows still expand
        // on tap.
        return false;
    }
}
