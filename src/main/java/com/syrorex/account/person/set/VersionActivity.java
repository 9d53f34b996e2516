/*
 * Static version notes screen built on the BaseActivity hooks getContentLayout, findViewById and
 * initView. findViewById stores the title bar, the list and an inflater in fields that initView
 * then uses, so it must run first. The list adapter always has five rows, and each row pairs a
 * string and a drawable chosen by position. Each image is loaded into a PictureView with Glide.
 */
package com.syrorex.account.person.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.widget.PictureView;
import com.syrorex.widget.TitleBarView;

public class VersionActivity extends BaseActivity {
	private TitleBarView mTitleBarView;
	private ListView mList;
	private LayoutInflater mInflater;

	@Override
	protected void findViewById() {
		mTitleBarView = (TitleBarView) findViewById(R.id.title);
		mList = (ListView) findViewById(R.id.list);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void initView() {
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		mTitleBarView.setTitleTextStr("版本说明");
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back, R.string.white_space);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VersionActivity.this.finish();
			}
		});
		mList.setAdapter(new MyListAdaptor());
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_version;
	}

	class MyListAdaptor extends BaseAdapter {
		@Override
		public int getCount() {
			// Fixed at five rows, matching switch cases 0 to 4 in getView.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			// Rows are built from the position alone, so no item object is kept.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The defaults match case 0, so a position outside 0 to 4 would repeat the first
			// entry.
			int txtId = R.string.version_about_0;
			int drawId = R.drawable.version_about_0;
			switch (position) {
				case 0:
					txtId = R.string.version_about_0;
					drawId = R.drawable.version_about_0;
					break;
				case 1:
					txtId = R.string.version_about_1;
					drawId = R.drawable.version_about_1;
					break;
				case 2:
					txtId = R.string.version_about_2;
					drawId = R.drawable.version_about_2;
					break;
				case 3:
					txtId = R.string.version_about_3;
					drawId = R.drawable.version_about_3;
					break;
				case 4:
					txtId = R.string.version_about_4;
					drawId = R.drawable.version_about_4;
					break;
			}
			// A new row is inflated on each call and convertView is never reused; mList is passed
			// only for layout params, with attach set to false.
			convertView = mInflater.inflate(R.layout.item_about_version, mList, false);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_about);
			tv.setText(txtId);
			PictureView img = (PictureView) convertView.findViewById(R.id.img_about);
			// Glide loads the drawable resource and ties the request to this activity's lifecycle.
			Glide.with(VersionActivity.this).load(drawId).into(img);
			return convertView;
		}
	}
}
