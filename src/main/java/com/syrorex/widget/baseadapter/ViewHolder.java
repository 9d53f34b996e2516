/*
 * Holds an inflated adapter row and caches its child views by id. getViewHolder inflates a new row
 * when there is no view to recycle. Otherwise it returns the holder stored in the recycled view's
 * tag, which the constructor sets.
 */
package com.syrorex.widget.baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

	private SparseArray<View> map = new SparseArray<View>();
	private View mConvertView;

	public ViewHolder(int position, ViewGroup parent, int layoutId,
			Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(layoutId, parent,
				false);
		mConvertView.setTag(this);
	}

	public static ViewHolder getViewHolder(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		return convertView == null ? new ViewHolder(position, parent, layoutId,
				context) : (ViewHolder) convertView.getTag();
	}

	/**
	 * The first lookup of an id searches the row's view tree, and later lookups come from the
	 * cache.
	 */
	public View getView(int id) {
		View v = map.get(id);
		if (v == null) {
			v = mConvertView.findViewById(id);
			map.put(id, v);
		}
		return v;
	}

	public void setText(String text, int viewId) {
		TextView tv = (TextView) getView(viewId);
		tv.setText(text);
	}

	public View getConvertView() {
		return mConvertView;
	}
}
