/*
 * Shows one checked homework as swipeable pages, one page per question. initView first reads the
 * intent bundle to get the title, the start index and a combined list that puts objective
 * questions ahead of subjective ones. The pager adapter then builds a fragment for each list
 * position. It picks the fragment class by question type and hands it that question's answers,
 * image URL and stats. The tab strip labels each page with the question's order number.
 */
package com.syrorex.student.statistics.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syrorex.R;
import com.syrorex.base.BaseFragmentActivity;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.respose.student.StudentGetCheckedHomeworkDetailVo;
import com.syrorex.student.statistics.detail.fragment.CheckedQuestionFragment;
import com.syrorex.student.statistics.detail.fragment.ObjectQuestionFragment;
import com.syrorex.student.statistics.detail.fragment.SubjectQustionFragment;
import com.syrorex.student.statistics.entry.StudentQuestionVo;
import com.syrorex.widget.PagerSlidingTabStrip;
import com.syrorex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class StudentQuestionsDetailActivity extends BaseFragmentActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private String name;
    /**
     * Position in the combined question list to open first. It is read from the bundle and applied
     * only after the adapter is attached.
     */
    private int index;
    private TitleBarView mTitleBarView;
    private Logger logger = AndroidLogger
            .getLogger(StudentQuestionsDetailActivity.this.getClass().getSimpleName());

    private StudentGetCheckedHomeworkDetailVo studentHomeworkDetailVo;
    /**
     * Combined list behind both the adapter's page count and every position lookup: objective
     * questions first, then subjective ones, each in the order its array gives.
     */
    private List<StudentQuestionVo> list;

    @Override
    protected void findViewById() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void initView() {
        // initData must run first, because the title text and the starting page both come from the
        // bundle it reads.
        initData();
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        mTitleBarView.setTitleTextStr(name);
        mTitleBarView.setBtnLeft(R.drawable.title_icon_back, R.string.white_space);
        mTitleBarView.setBtnRight(0, R.string.submit);
        // The left button closes the activity.
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        QustionsPagerAdapter adapter = new QustionsPagerAdapter(getSupportFragmentManager());

        // The adapter is set before the tab strip is bound and the current item is chosen, so both
        // the strip and the jump to index see the full page count.
        pager.setAdapter(adapter);

        tabs.setViewPager(pager);
        pager.setCurrentItem(index);

    }

    private void initData() {
        // Expects the intent's "data" bundle to hold name, index and a serialized homework detail
        // under questions_list. If both question arrays are empty, the pager shows no pages.
        Bundle b = getIntent().getBundleExtra("data");
        name = b.getString("name");
        index = b.getInt("index");
        studentHomeworkDetailVo = (StudentGetCheckedHomeworkDetailVo) b
                .getSerializable("questions_list");
        list = new ArrayList<StudentQuestionVo>();
        list.addAll(studentHomeworkDetailVo.objectiveQuestions);
        list.addAll(studentHomeworkDetailVo.subjectiveQuestions);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_student_single_question_detail;
    }

    /**
     * FragmentStatePagerAdapter can drop fragments and later ask for them again, so getItem
     * rebuilds each page fully from its list entry.
     */
    class QustionsPagerAdapter extends FragmentStatePagerAdapter {

        public QustionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the question's own orderIndex turned into text, not the page position;
            // for example, position 0 with orderIndex 5 shows "5".
            return "" + list.get(position).orderIndex;
        }

        @Override
        public Fragment getItem(int position) {
            CheckedQuestionFragment fragment = null;
            // Judge and choice questions both get ObjectQuestionFragment. Every other type is
            // treated as subjective and also receives the recommended results, the score and the
            // recommended flag.
            int type = list.get(position).questionType;
            if (StudentQuestionVo.TYPE_JUDGE_QUESTION == type) {
                fragment = new ObjectQuestionFragment();
            } else if (StudentQuestionVo.TYPE_CHOICE_QUESTION == type) {
                fragment = new ObjectQuestionFragment();
            } else {
                fragment = new SubjectQustionFragment();
                ((SubjectQustionFragment) fragment)
                        .setTeacherLikeOtherResults(list.get(position).teacherLikeOtherResults);
                ((SubjectQustionFragment) fragment).setScore(list.get(position).studentScore);
                ((SubjectQustionFragment) fragment)
                        .setIsTeacherRecommended(list.get(position).isTeacherRecommended);
            }
            // These setters run on the new fragment before it is returned, so the values are in
            // place before the pager attaches it and builds its views.
            fragment.setIndex(position);
            fragment.setAnswers(list.get(position).studentAnswers);
            fragment.setImgUrl(list.get(position).imgUrl);
            fragment.setTeacherAnswers(list.get(position).teacherAnswers);
            fragment.setResultStats(list.get(position).resultStats);
            fragment.setQuestionType(list.get(position).questionType);
            return fragment;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
