/*
 * Rows are built in getView, which inflates item_student once per recycled view and keeps its
 * three child views in a ViewHolder tag. A row's heading shows only when its firstLetter differs
 * from the row above. Its picture comes from Glide, using the small portrait when there is one and
 * the full one otherwise.
 */
package com.syrorex.classes.contactsview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrorex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ContactsView: the student's name and portrait, with the letter heading shown on the first
 * row of each letter (the list is grouped by firstLetter).
 */
public class ContactsListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so the list shows no rows before setData is called.
	 */
	private List<ContactsItem> data = new ArrayList<ContactsItem>();

	public ContactsListAdapter(Context context) {
		this.mContext = context;
	}

	/** Shows this list (kept, not copied) and redraws. */
	public void setData(List<ContactsItem> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student, parent, false);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactsItem item = data.get(position);
		// the heading opens each letter's group
		boolean first = position == 0 || !sameLetter(item, data.get(position - 1));
		holder.catalog.setVisibility(first ? View.VISIBLE : View.GONE);
		holder.catalog.setText(item.firstLetter);
		holder.name.setText(item.name);
		// An empty small portrait counts as missing, just like null.
		String portrait = item.portraitSmall != null && item.portraitSmall.length() > 0 ? item.portraitSmall
				: item.portrait;
		if (portrait != null && portrait.length() > 0) {
			Glide.with(mContext).load(portrait).into(holder.head);
		} else {
			// Clearing the image keeps a recycled row from showing the previous student's
			// portrait.
			holder.head.setImageDrawable(null);
		}
		return convertView;
	}

	private static boolean sameLetter(ContactsItem a, ContactsItem b) {
		return a.firstLetter != null && a.firstLetter.equalsIgnoreCase(b.firstLetter);
	}

	static class ViewHolder {
		TextView catalog;
		ImageView head;
		TextView name;
	}
}
