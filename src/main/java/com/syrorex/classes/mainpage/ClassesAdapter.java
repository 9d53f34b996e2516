package com.syrorex.classes.mainpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.network.respose.classes.ClassInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the teacher's classes: name, the class code students join with, and the day it was
 * created. The adapter keeps the caller's list, so the caller refills it and calls
 * notifyDataSetChanged.
 */
public class ClassesAdapter extends BaseAdapter {

	private List<ClassInfo> classes;
	private Context mContext;
	private final int mRowLayout, mNameId, mDateId;

	public ClassesAdapter(List<ClassInfo> classes, Context context) {
		this(classes, context, R.layout.class_item_view, R.id.tv_class_name, R.id.tv_create_time);
	}

	/** A row layout of its own, with its name and date views (the code is always tv_class_code). */
	protected ClassesAdapter(List<ClassInfo> classes, Context context, int rowLayout, int nameId, int dateId) {
		this.classes = classes;
		this.mContext = context;
		mRowLayout = rowLayout;
		mNameId = nameId;
		mDateId = dateId;
	}

	@Override
	public int getCount() {
		// The list must not be null.
		return classes.size();
	}

	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A custom row layout must also contain tv_class_code.
			convertView = LayoutInflater.from(mContext).inflate(mRowLayout, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(mNameId);
			holder.code = (TextView) convertView.findViewById(R.id.tv_class_code);
			holder.date = (TextView) convertView.findViewById(mDateId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassInfo info = classes.get(position);
		holder.name.setText(info.name);
		holder.code.setText(info.classCode);
		holder.date.setText(formatDate(info.createTimeMs));
		return convertView;
	}

	/** "1411737021000" (ms) as "2014-09-26"; anything else as it is. */
	static String formatDate(String timeMs) {
		try {
			// Locale.CHINA fixes the pattern's digits, not the zone. The day is the one in the
			// device's default time zone, so it can differ by zone. 1411737021000 is 13:10 UTC, so
			// it is 2014-09-26 both in UTC and in UTC+8.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(timeMs)));
		} catch (NumberFormatException e) {
			// A null time also lands here, because parseLong throws NumberFormatException on null.
			return timeMs == null ? "" : timeMs;
		}
	}

	static class ViewHolder {
		TextView name;
		TextView code;
		TextView date;
	}
}
