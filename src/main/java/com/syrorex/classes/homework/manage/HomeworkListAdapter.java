/*
 * Feeds an ExpandableListView with two fixed groups of homework: group 0 comes from the unfinished
 * list and is headed as unchecked, and group 1 comes from the finished list and is headed as
 * checked. Group and child lookups switch on the group position over the two lists passed to the
 * constructor, which the adapter keeps by reference. Child rows reuse convertView through a
 * ViewHolder stored as the row's tag.
 */
package com.syrorex.classes.homework.manage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorex.R;

import java.util.List;

public class HomeworkListAdapter extends BaseExpandableListAdapter {

	private List<TeacherHomeworkVo> unfinished_list;
	private List<TeacherHomeworkVo> finished_list;
	private Context mContext;

	public HomeworkListAdapter(List<TeacherHomeworkVo> unfinished_list,
			List<TeacherHomeworkVo> finished_list, Context context) {
		super();
		this.unfinished_list = unfinished_list;
		this.finished_list = finished_list;
		this.mContext = context;
	}

	@Override
	public int getGroupCount() {
		// Fixed at two groups; a position other than 0 or 1 gets zero children and a null group or
		// child.
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		switch (groupPosition) {
		case 0:
			count = unfinished_list.size();
			break;
		case 1:
			count = finished_list.size();
			break;
		}

		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object obj = null;
		switch (groupPosition) {
		case 0:
			obj = unfinished_list;
			break;
		case 1:
			obj = finished_list;
			break;
		}
		return obj;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object obj = null;
		switch (groupPosition) {
		case 0:
			obj = unfinished_list.get(childPosition);
			break;
		case 1:
			obj = finished_list.get(childPosition);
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
		// Child ids repeat across groups: the first child of each group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A fresh header view is inflated on every call; convertView is not reused.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.listview_header, parent, false);
		TextView tv = (TextView) v.findViewById(R.id.header_tv);
		switch (groupPosition) {
		case 0: {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.classes_homework_unfinished);
			// setCompoundDrawables draws with the drawable's current bounds, so they are set to
			// its minimum size first or the icon would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv.setText(R.string.unchecked_homework);
			tv.setCompoundDrawables(drawable, null, null, null);
			break;
		}
		case 1: {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.classes_homework_finished);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv.setText(R.string.checked_homework);
			tv.setCompoundDrawables(drawable, null, null, null);
			break;
		}

		}

		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// This new holder is only kept when a row is inflated; a recycled row swaps in the holder
		// stored in its tag, which saves the findViewById calls.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.class_homework_item_view, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.finished_iv);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.class_name_tv);
			holder.date = (TextView) convertView.findViewById(R.id.add_date_tv);
			holder.line = convertView.findViewById(R.id.divide_line);
			holder.tvSubmit = (TextView) convertView
					.findViewById(R.id.read_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (groupPosition) {
		case 0: {
			// Unchecked rows show the deadline, while checked rows show checkTime.
			holder.date.setText(unfinished_list.get(childPosition).deadline);
			holder.tvName
					.setText(unfinished_list.get(childPosition).homeworkTitle);
			holder.icon
					.setImageResource(R.drawable.classes_paper_unfinished);
			// The submission text is submitCount/studentCount, for example "8/40".
			String submitNum = unfinished_list.get(childPosition).submitCount
					+ "/"
					+ unfinished_list.get(childPosition).studentCount;
			holder.tvSubmit.setText(submitNum);
			
			// The divider is hidden only under the last unchecked row, e.g. with 3 items only at
			// position 2; the else branch resets rows recycled from that last position.
			if(unfinished_list.size()-1 == childPosition){
				holder.line.setVisibility(View.INVISIBLE);
			}else{
				holder.line.setVisibility(View.VISIBLE);
			}
			break;
		}
		case 1: {
			holder.date.setText(finished_list.get(childPosition).checkTime);
			holder.tvName
					.setText(finished_list.get(childPosition).homeworkTitle);
			holder.icon.setImageResource(R.drawable.classes_paper_finished);
			// Set explicitly because a recycled row may come from the last unchecked position with
			// its divider hidden.
			holder.line.setVisibility(View.VISIBLE);
			
			String submitNum = finished_list.get(childPosition).submitCount
					+ "/"
					+ finished_list.get(childPosition).studentCount;
			holder.tvSubmit.setText(submitNum);
			break;
		}

		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		ImageView icon;
		TextView tvName;
		TextView tvSubmit;
		TextView date;
		View line;
	}

}
