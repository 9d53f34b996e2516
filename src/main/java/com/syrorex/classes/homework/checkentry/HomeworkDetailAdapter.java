/*
 * Feeds an expandable list with two fixed groups, objective questions first and then subjective
 * questions. Each group holds a single child row: a grid of all the questions in that group. Every
 * child view builds its own QuestionsGridViewAdapter with the current submitCount, so
 * setSubmitCount has to be called before rows are drawn or refreshed. Only subjective cells
 * respond to taps, because objective grids disable their items and get no listener. Because the
 * grid sits inside a scrolling list, each child sets its grid's height to fit every row.
 */
package com.syrorex.classes.homework.checkentry;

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
import com.syrorex.classes.homework.checkentry.beans.QuestionVo;
import com.syrorex.common.util.ScreenUtils;

import java.util.List;

public class HomeworkDetailAdapter extends BaseExpandableListAdapter {

	/**
	 * Attached only to the subjective grid, so the positions it receives index into
	 * subjective_list.
	 */
	private AdapterView.OnItemClickListener onItemClickListener;
	private Context mContext;
	private List<QuestionVo> objective_list; //客观题
	private List<QuestionVo> subjective_list;//主观题
	/**
	 * Submission count passed to each grid adapter; it stays 0 until setSubmitCount is called.
	 */
	private int submitCount;
	public HomeworkDetailAdapter (List<QuestionVo> objective_list, List<QuestionVo> subjective_list, 
			Context mContext, AdapterView.OnItemClickListener onItemClickListener) {
		this.objective_list = objective_list;
		this.subjective_list = subjective_list;
		this.mContext = mContext;
		this.onItemClickListener = onItemClickListener;
	}
	
	@Override
	public int getGroupCount() {
		// Group 0 is objective and group 1 is subjective; every switch below relies on this order.
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group, and that child is the whole grid rather than one row per question.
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

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's entire question list whatever childPosition is, since the single
		// child is the grid.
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
		// Always 0 because each group has one child, so together with group ids 0 and 1 the ids
		// stay stable, as hasStableIds declares.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		// A new header is inflated on each call, so convertView is not reused; the cast requires
		// the layout's root to be a TextView.
		TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_exbandablelistview_header, parent, false);
		switch (groupPosition) {
			case 0:
				tv.setText(R.string.homework_type_objective);
				break;
			case 1:
				tv.setText(R.string.homework_type_subjective);
				break;
		}
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_check_homework_entry_gridview, parent, false);
		holder.gridView = (GridView) view.findViewById(R.id.gridview);
		
		QuestionsGridViewAdapter adapter = null; 
		GridView gridView = holder.gridView;
		// Objective cells are disabled so taps on them do nothing, while subjective cells forward
		// taps to the shared listener.
		switch (groupPosition) {
			case 0:
				adapter = new QuestionsGridViewAdapter(mContext, objective_list, submitCount);
				adapter.setItemsEnabled(false);
				gridView.setAdapter(adapter);
				break;
			case 1:
				adapter = new QuestionsGridViewAdapter(mContext, subjective_list, submitCount);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(onItemClickListener);
				break;
		}
		
		 int totalHeight = 0; // 统计出GridView的高度
		 int count = adapter.getCount();// GridView的子项总个数
		 for (int i = 0; i < count; i = i + 4) {// Gridview是一行4个子项
				// Measures one cell per row, the first of each group of four, with an unspecified
				// (0) spec, then adds 10 sp of spacing for each row; e.g. 9 questions measure
				// cells 0, 4 and 8, giving three rows. The cast requires the cell layout's root to
				// be a LinearLayout.
				LinearLayout listItem = (LinearLayout) adapter.getView(i, null,
						gridView);
	            listItem.measure(0, 0);
	            totalHeight += listItem.getMeasuredHeight()+ScreenUtils.sp2px(mContext, 10);// 把每个子项的高度加起来
	    }
	    // Setting a fixed height lets the grid show every row inside the expandable list instead
	    // of scrolling in a clipped box. The cast requires the grid's parent in the item layout to
	    // be a LinearLayout.
	    LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
	    mParams.height = totalHeight ;
	    
	    gridView.setLayoutParams(mParams);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class ViewHolder {
		GridView gridView;
	}

	/**
	 * Only affects child views built after this call, so the list has to be redrawn, for instance
	 * through notifyDataSetChanged, before the grids use the new count.
	 */
	public void setSubmitCount(int submitCount) {
		this.submitCount = submitCount;
	}
}
