/*
 * Shows the answer pictures of one question, stored as file paths in HomeworkGenerateTempStorage,
 * in a swipeable pager and lets the user delete the picture on screen. The intent gives the
 * starting picture, the select type and, for the set-answer type, the question index; no other
 * type reads any list, so the pager stays empty. The adapter builds one ImageView per path up
 * front but takes its count from the shared list, so a delete must shrink both in step. The
 * page-change listener keeps the position that delete acts on. Deleting the last picture, or
 * pressing back, finishes with RESULT_OK.
 */
package com.syrorex.homework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.homework.generatehomework.HomeworkGenerateTempStorage;

import java.io.File;
import java.util.ArrayList;

public class PictureSelectActivity extends BaseActivity implements View.OnClickListener {
    
    public final static String EXTRA_PICTURE_POSITION = "EXTRA_PICTURE_POSITION";
    public final static String EXTRA_SELECT_TYPE = "EXTRA_SELECT_TYPE";
    public final static String EXTRA_QUESTION_POSITION = "EXTRA_QUESTION_POSITION";
    
    final static public int EXTRA_SELECT_TYPE_SET_ANSWER = 1;

    private MyPageAdapter mAdapter;
    private ViewPager mViewPager;
    private ImageButton mBtnDelete;

    private int mPicturePosition;
    private int mCurrentPosition;
    private int mSelectType; // extra select type determine that where the select picture comes from.
    private int mQuestionPosition;

    /**
     * Binds the views that init() later uses, so it has to run before initView.
     */
    protected void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mBtnDelete = (ImageButton) findViewById(R.id.btn_delete);
        mBtnDelete.setOnClickListener(this);
    }

    protected void initView() {
        Intent intent = getIntent();
        mPicturePosition = intent.getIntExtra(EXTRA_PICTURE_POSITION, 0);
        // Defaults to -1, which matches no known type, so the adapter then reports zero pages.
        mSelectType = intent.getIntExtra(EXTRA_SELECT_TYPE, -1);
        if (EXTRA_SELECT_TYPE_SET_ANSWER == mSelectType) {
            // Left at its default of 0 for any other select type.
            mQuestionPosition = intent.getIntExtra(EXTRA_QUESTION_POSITION, -1);
        }
        init();
    }

    protected int getContentLayout() {
        return R.layout.activity_homework_picture_select;
    }

    private void init() {
        mViewPager.setOnPageChangeListener(mPageChangeListener);

        mAdapter = new MyPageAdapter();
        mViewPager.setAdapter(mAdapter);
        
        // Set here as well as in the listener, so a delete before any swipe still removes the
        // picture the user opened on.
        mCurrentPosition = mPicturePosition;
        mViewPager.setCurrentItem(mPicturePosition);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_delete == id) {
            deletePicture();
        }
    }

    private void deletePicture() {
        // Stays 0 unless the set-answer list was changed, so for any other type a delete just
        // closes the screen.
        int count = 0;
        if (EXTRA_SELECT_TYPE_SET_ANSWER == mSelectType) {
            count = deleteStandardAnswerPicture();
        }
        // Drops the view at the index the path list just lost, keeping mViews aligned with the
        // stored paths.
        mAdapter.removeView(mCurrentPosition);
        if (0 == count) {
            finishWithResult();
        } else {
            // Detaches every page so that, with getItemPosition returning POSITION_NONE, the
            // refresh re-adds each surviving ImageView at its shifted index. For example, with
            // pictures A, B, C and B deleted, C's view moves from page 2 to page 1.
            mViewPager.removeAllViews();
            mCurrentPosition = Math.min(mCurrentPosition, count - 1); // the last page went: its left neighbour
            mAdapter.notifyDataSetChanged();
        }
    }

    private int deleteStandardAnswerPicture() {
        // Removes the path from the shared list itself, which getCount also reads, and returns how
        // many paths remain.
        ArrayList<String> bitmapList = HomeworkGenerateTempStorage.getInstance().getmQuestionsDone()
                .get(mQuestionPosition).answer.answerBitmaps;
        bitmapList.remove(mCurrentPosition);
        return bitmapList.size();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }
    
    private void finishWithResult() {
        // The result carries no extras; the change is already in the shared storage list.
        Intent data = new Intent();
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Holds one prebuilt ImageView per stored path, with the same indices as that list.
     */
    class MyPageAdapter extends PagerAdapter {

        private ArrayList<ImageView> mViews = new ArrayList<ImageView>();

        public MyPageAdapter() {
            initData(null);
        }

        /**
         * Each ImageView fills the page, and Glide loads the file into it in the background. The
         * bmpList argument is not read.
         */
        public void initData(ArrayList<Bitmap> bmpList) {
            mViews.clear();
            ArrayList<String> bitmapList = null;
            if (EXTRA_SELECT_TYPE_SET_ANSWER == mSelectType) {
                bitmapList = HomeworkGenerateTempStorage.getInstance().getmQuestionsDone()
                        .get(mQuestionPosition).answer.answerBitmaps;
            }
            if (null != bitmapList) {
                for (String bmp : bitmapList) {
                    ImageView iv = new ImageView(PictureSelectActivity.this);
                    Glide.with(PictureSelectActivity.this).load(new File(bmp)).into(iv);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mViews.add(iv);
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as gone on notifyDataSetChanged, so the pager re-instantiates all
            // pages from mViews.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // After a delete, mViews can be shorter than the positions the pager still holds, so
            // out-of-range positions are skipped.
            if (position < mViews.size())
                ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The ImageView itself is the page key, which is what isViewFromObject compares
            // against.
            ImageView iv = mViews.get(position);
            ((ViewPager) container).addView(iv);
            return iv;
        }

        @Override
        public int getCount() {
            // The count comes from the shared path list, not from mViews, so it drops as soon as
            // deleteStandardAnswerPicture removes a path.
            ArrayList<String> bitmapList = null;
            if (EXTRA_SELECT_TYPE_SET_ANSWER == mSelectType) {
                bitmapList = HomeworkGenerateTempStorage.getInstance().getmQuestionsDone()
                        .get(mQuestionPosition).answer.answerBitmaps;
            }
            return null == bitmapList ? 0 : bitmapList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void removeView(int position) {
            // An out-of-range index is ignored.
            if (position < mViews.size()) {
                mViews.remove(position);
            }
        }
    }

    /**
     * Records the page the user lands on, which deletePicture then uses as the index to remove.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
