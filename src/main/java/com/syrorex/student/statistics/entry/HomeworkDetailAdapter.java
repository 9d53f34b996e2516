/*
 * Feeds an ExpandableListView with two fixed groups, objective questions at position 0 and
 * subjective at 1, where each group has exactly one child: a GridView of that group's questions.
 * The adapter keeps references to the caller's lists rather than copies, so the owner can refill
 * them and call notifyDataSetChanged to redraw. getChildView builds a QuestionsGridViewAdapter for
 * the group, attaches that group's click listener, and sizes the grid to show every row.
 */
package com.syrorex.student.statistics.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.common.util.ScreenUtils;

import java.util.List;

public class HomeworkDetailAdapter extends BaseExpandableListAdapter {
    private List<StudentQuestionVo> objective_list = null;
    private List<StudentQuestionVo> subjective_list = null;
    private Context mContext = null;
    private AdapterView.OnItemClickListener objectOnItemClickListener;
    private AdapterView.OnItemClickListener subjectOnItemClickListener;

    public HomeworkDetailAdapter(List<StudentQuestionVo> objective_list, List<StudentQuestionVo> subjective_list, Context context, AdapterView.OnItemClickListener objectOnItemClickListener, AdapterView.OnItemClickListener subjectOnItemClickListener) {
        this.objective_list = objective_list;
        this.subjective_list = subjective_list;
        this.mContext = context;
        this.objectOnItemClickListener = objectOnItemClickListener;
        this.subjectOnItemClickListener = subjectOnItemClickListener;
    }

    @Override
    public int getGroupCount() {
        // Fixed at two to match the objective and subjective cases in the switches below; getGroup
        // and getChild return null for any other position.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's whole question list is shown in one grid, hence a single child.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        Object obj = null;
        switch (groupPosition) {
            case 0:
                obj = objective_list;
                break;
            case 1:
                obj = subjective_list;
                break;
        }
        return obj;
    }

    /**
     * childPosition is ignored: the single child stands for the group's entire list, the same
     * object getGroup returns.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object obj = null;
        switch (groupPosition) {
            case 0:
                obj = objective_list;
                break;
            case 1:
                obj = subjective_list;
                break;
        }
        return obj;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh header is inflated on every call; the layout's root must be a TextView for this
        // cast to hold.
        TextView tvHeader = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_exbandablelistview_header, parent, false);
        switch (groupPosition) {
            case 0:
                tvHeader.setText(R.string.homework_type_objective);
                break;
            case 1:
                tvHeader.setText(R.string.homework_type_subjective);
                break;
        }
        return tvHeader;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        QuestionsGridViewAdapter adapter = null;
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_check_homework_entry_gridview, parent, false);
        holder.gridView = (GridView) view.findViewById(R.id.gridview);
        switch (groupPosition) {
            case 0:
                adapter = new QuestionsGridViewAdapter(mContext, objective_list, 100);
                holder.gridView.setAdapter(adapter);
                holder.gridView.setOnItemClickListener(objectOnItemClickListener);
                break;
            case 1:
                adapter = new QuestionsGridViewAdapter(mContext, subjective_list, 100);
                holder.gridView.setAdapter(adapter);
                holder.gridView.setOnItemClickListener(subjectOnItemClickListener);
                break;
        }

        int totalHeight = 0;
        int count = adapter.getCount();
        // One item is measured per row: stepping by four assumes four columns, so 9 questions
        // measure items 0, 4 and 8 and give three rows.
        for (int i = 0; i < count; i = i + 4) {
            // The item view's root must be a LinearLayout; measure(0, 0) passes UNSPECIFIED specs
            // so it reports its natural height.
            LinearLayout itemlayout = (LinearLayout) adapter.getView(i, null, holder.gridView);
            itemlayout.measure(0, 0);
            //gridview verticalSpacing值
            totalHeight += itemlayout.getMeasuredHeight() + ScreenUtils.sp2px(mContext, 10);

        }
        // An explicit height equal to the summed rows lets the grid show all its questions within
        // the list row; the grid's parent in the layout must be a LinearLayout or this cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.gridView.getLayoutParams();
        params.height = totalHeight;
        holder.gridView.setLayoutParams(params);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        GridView gridView;
    }

}
