/*
 * Pages through a list of picture file paths in a ViewPager, one full-screen page each, starting
 * at the passed position. initView copies the incoming list, the adapter reads that same list, and
 * onClick removes an entry from it before asking the adapter to rebuild its pages.
 */
package com.syrorex.homework;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrorex.R;
import com.syrorex.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures of one written answer, full screen, opened at the one tapped. The student can delete
 * pictures; leaving (back, or deleting the last one) returns RESULT_OK with the paths kept under
 * EXTRA_PICTURE_PATHS (the keys WriteQuestionFragment uses).
 */
public class EditImageActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_PICTURE_PATHS = "EXTRA_PICTURE_PATHS";
	public static final String EXTRA_PICTURE_POSITION = "EXTRA_PICTURE_POSITION";

	private ViewPager mViewPager;
	private ArrayList<String> mPaths;
	private ImagePagerAdapter mAdapter;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_edit_image;
	}

	@Override
	protected void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		findViewById(R.id.btn_delete).setOnClickListener(this);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		ArrayList<String> paths = intent.getStringArrayListExtra(EXTRA_PICTURE_PATHS);
		// A copy, so deletions do not change the list held in the intent; a missing extra becomes
		// an empty list and an empty pager.
		mPaths = paths == null ? new ArrayList<String>() : new ArrayList<String>(paths);
		mAdapter = new ImagePagerAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(intent.getIntExtra(EXTRA_PICTURE_POSITION, 0));
	}

	@Override
	public void onClick(View v) {
		// The isEmpty check keeps remove from throwing when there are no pages; the entry removed
		// is the one for the page on screen.
		if (v.getId() == R.id.btn_delete && !mPaths.isEmpty()) {
			mPaths.remove(mViewPager.getCurrentItem());
			// Deleting the only remaining picture leaves nothing to show, so the activity returns
			// the empty list at once.
			if (mPaths.isEmpty()) {
				finishWithPaths();
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishWithPaths();
	}

	/**
	 * Used by both the back key and the last delete; RESULT_OK is set even when nothing was
	 * deleted, and the list then comes back unchanged.
	 */
	private void finishWithPaths() {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_PICTURE_PATHS, mPaths);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/** One page per path, built when shown. */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(EditImageActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each page is built from the current list, so with three pictures and page 1 deleted,
			// the old third picture is rebuilt as page 1.
			Glide.with(EditImageActivity.this).load(new File(mPaths.get(position))).into(iv);
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// every page is made again after a deletion
			return POSITION_NONE;
		}
	}
}
