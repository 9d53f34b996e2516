/*
 * Maps the activity's two homework lists onto an expandable list with exactly two fixed groups:
 * index 0 is unfinished and index 1 is finished. Each child is bound from a StudentHomeworkVo. The
 * lists are held by reference, so the activity edits them and then calls notifyDataSetChanged.
 * Headers pick an icon and title by group index. Child rows share one layout and are reused
 * through ViewHolder, so each branch resets the fields the other branch changes. isChildSelectable
 * decides which rows can be clicked, using history mode, the deadline and the check status.
 */
package com.syrorex.student.homework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.common.util.StringUtils;

import java.util.List;

public class HomeworkListAdapter extends BaseExpandableListAdapter {
	private List<StudentHomeworkVo> unfinished_list;
	private List<StudentHomeworkVo> finished_list;
	private Context mContext;
	/**
	 * Read only by isChildSelectable, where true makes every unfinished row unselectable.
	 */
	private boolean isHistory = false;

	public HomeworkListAdapter(List<StudentHomeworkVo> unfinished_list,
			List<StudentHomeworkVo> finished_list, Context mContext,
			boolean isHistory) {
		super();
		this.unfinished_list = unfinished_list;
		this.finished_list = finished_list;
		this.mContext = mContext;
		this.isHistory = isHistory;
	}

	@Override
	public int getGroupCount() {
		// Both groups exist even when their lists are empty, so both headers show once the adapter
		// is attached.
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		switch (groupPosition) {
		case 0:
			return unfinished_list.size();
		case 1:
			return finished_list.size();
		}
		// Any other group index has no children, and getGroup and getChild return null for it.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		switch (groupPosition) {
		case 0:
			return unfinished_list;
		case 1:
			return finished_list;
		}
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		switch (groupPosition) {
		case 0:
			return unfinished_list.get(childPosition);
		case 1:
			return finished_list.get(childPosition);
		}
		return null;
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new header is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.listview_header, parent, false);
		TextView tvHeader = (TextView) view.findViewById(R.id.header_tv);
		Drawable drawable = null;
		switch (groupPosition) {
		case 0:
			drawable = mContext.getResources().getDrawable(
					R.drawable.classes_homework_unfinished);
			// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
			// to its minimum size first or the icon would not show at its size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tvHeader.setText(R.string.unfinished_homework);
			tvHeader.setCompoundDrawables(drawable, null, null, null);
			break;
		case 1:
			drawable = mContext.getResources().getDrawable(
					R.drawable.classes_homework_finished);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tvHeader.setText(R.string.finished_homework);
			tvHeader.setCompoundDrawables(drawable, null, null, null);
			break;
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// This holder is only kept for a fresh inflate; for a recycled row it is replaced by the
		// one stored in the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.class_student_homework_item_view, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.finished_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.class_name_tv);
			holder.date = (TextView) convertView.findViewById(R.id.add_date_tv);
			holder.line = convertView.findViewById(R.id.divide_line);
			holder.tvGrade = (TextView) convertView.findViewById(R.id.tv_grade);
			holder.tvSubmit = (TextView) convertView.findViewById(R.id.read_num_tv);
			holder.tvDeadline = (TextView) convertView.findViewById(R.id.deadline_tv);
			holder.llShadow = (LinearLayout) convertView.findViewById(R.id.ll_shadow);
			convertView.setTag(holder);
		}else{
			holder =  (ViewHolder) convertView.getTag();
		}
		// A recycled row may come from either group, so each branch sets the visibility of date,
		// grade, deadline and divider itself.
		switch (groupPosition) {
		case 0:
			holder.tv.setText(unfinished_list.get(childPosition).homeworkTitle);
			holder.icon.setImageResource(R.drawable.classes_paper_unfinished);
			holder.tvGrade.setVisibility(View.INVISIBLE);


			// Shows submitted over total; submitCount "12" and studentCount "30" give "12/30".
			String unfinishedSubmitText = new StringBuilder().append(unfinished_list.get(childPosition).submitCount)
					.append("/").append(unfinished_list.get(childPosition).studentCount).toString ();
			holder.tvSubmit.setText(unfinishedSubmitText);

			holder.tvDeadline.setVisibility(View.VISIBLE);
			// A null or empty deadline shows the deadlined text and hides the date, and
			// isChildSelectable makes the same rows unselectable.
			if(unfinished_list.get(childPosition).deadline == null || unfinished_list.get(childPosition).deadline.equals("")){
				holder.tvDeadline.setText(R.string.deadlined);// 已截止
				holder.date.setVisibility(View.GONE);
				holder.llShadow.setVisibility(View.GONE);
			}else{
				holder.tvDeadline.setText(R.string.deadline);
				holder.date.setVisibility(View.VISIBLE);
				holder.date.setText(unfinished_list.get(childPosition).deadline);
				holder.llShadow.setVisibility(View.GONE);
			}
			
			// Only the last unfinished row hides its divider; finished rows always show theirs.
			if (unfinished_list.size() - 1 == childPosition) {// 最后一项
				holder.line.setVisibility(View.INVISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}

			break;
		case 1:
			// a recycled unfinished row without a deadline had the date hidden
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(finished_list.get(childPosition).checkTime);
			holder.tv.setText(finished_list.get(childPosition).homeworkTitle);
			holder.icon.setImageResource(R.drawable.classes_paper_finished);
			holder.line.setVisibility(View.VISIBLE);
			// Only checkStatus 1 shows the score; any other value hides it.
			if (1 == finished_list.get(childPosition).checkStatus) { // 已批阅
				holder.tvGrade.setVisibility(View.VISIBLE);
				holder.tvGrade.setText(finished_list.get(childPosition).studentTotalScore);
			} else { // 待批阅
				holder.tvGrade.setVisibility(View.INVISIBLE);
			}
			
			holder.tvDeadline.setVisibility(View.GONE);
			
			String finishedSubmitText = new StringBuilder().append(finished_list.get(childPosition).submitCount)
					.append("/").append(finished_list.get(childPosition).studentCount).toString ();
			holder.tvSubmit.setText(finishedSubmitText);
			break;
		}
		
		return convertView;
	}

	/**
	 * Unfinished rows are selectable only outside history mode and with a non-empty deadline.
	 * Finished rows are selectable unless checkStatus is 0, so a status other than 0 or 1 is
	 * clickable even though it shows no grade.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		if (groupPosition == 0) {
			if (isHistory) {
				return false;
			}

			String deadLine = unfinished_list.get(childPosition).deadline;
			if (StringUtils.isEmpty(deadLine)) {
				return false;
			}
		} else {
			int checkStatus = finished_list.get(childPosition).checkStatus;
			if (checkStatus == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView icon;
		TextView tv;
		TextView date;
		View line;
		TextView tvGrade;
		TextView tvDeadline;
		LinearLayout llShadow;
		TextView tvSubmit;
	}
}
