package com.syrorex.student.classes;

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
 * The student's classes, one row each: name, class code and the day the class was made. The list is
 * the fragment's own, so its changes show after notifyDataSetChanged.
 */
public class ClassesAdapter extends BaseAdapter {

	private final List<ClassInfo> classList;
	private final Context mContext;

	public ClassesAdapter(List<ClassInfo> classList, Context context) {
		this.classList = classList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return classList.size();
	}

	@Override
	public Object getItem(int position) {
		return classList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.class_student_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.class_name_tv);
			holder.code = (TextView) convertView.findViewById(R.id.tv_class_code);
			holder.date = (TextView) convertView.findViewById(R.id.add_date_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassInfo info = classList.get(position);
		holder.name.setText(info.name);
		holder.code.setText(info.classCode);
		holder.date.setText(formatDate(info.createTimeMs));
		return convertView;
	}

	/** A time in milliseconds as yyyy-MM-dd; anything else as it is. */
	private static String formatDate(String ms) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(ms)));
		} catch (NumberFormatException e) {
			return ms == null ? "" : ms;
		}
	}

	static class ViewHolder {
		TextView name;
		TextView code;
		TextView date;
	}
}
