/*
 * Screen where a student answers one homework. Questions come from saved state, from an account
 * cache keyed by homework id, or from the server; fresh answers get one empty slot per question.
 * Each question is shown as a pager page whose fragment class follows the question type. Fragments
 * report through onFragmentResult, which stores the answer and can jump to the next unanswered
 * page after a second. Submitting posts all answers as JSON. Until a submit succeeds, questions
 * and answers are cached on destroy so a later visit can resume. initData relies on redirectType
 * and the homework id having been read from the intent by initView.
 */
package com.syrorex.homework.dohomework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.syrorex.R;
import com.syrorex.base.BaseFragmentActivity;
import com.syrorex.common.CacheManager;
import com.syrorex.common.Constant;
import com.syrorex.common.util.UIUtils;
import com.syrorex.homework.dohomework.bean.StudentAnswerVo;
import com.syrorex.homework.dohomework.bean.StudentAnswersList;
import com.syrorex.homework.dohomework.bean.StudentQuestionVo;
import com.syrorex.homework.dohomework.bean.StudentQuestionsList;
import com.syrorex.homework.dohomework.fragment.BaseQuestionFragment;
import com.syrorex.homework.dohomework.fragment.ChoiceQuestionFragment;
import com.syrorex.homework.dohomework.fragment.JudgmentQuestionFragment;
import com.syrorex.homework.dohomework.fragment.WriteQuestionFragment;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.CommonResponse;
import com.syrorex.network.respose.student.StudentGetQuestionsForSubmitResponse;
import com.syrorex.network.service.student.StudentGetQuestionsForSubmitService;
import com.syrorex.network.service.student.StudentSubmitHomeworkService;
import com.syrorex.widget.PagerSlidingTabStrip;
import com.syrorex.widget.TitleBarView;
import com.syrorex.widget.UnScrollableViewPager;
import com.syrorex.widget.dialog.SelectDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc [ 学生做新作业界面 ]
 */
public class StudentDoHomeworkActivity extends BaseFragmentActivity implements
        OnFragmentResultListener {

    private UnScrollableViewPager pager;
    private PagerSlidingTabStrip tabs;

    private QuestionsPagerAdapter adapter;

    /**
     * answers.get(i) belongs to questions.get(i), so both lists must keep the same size and order.
     */
    private List<StudentQuestionVo> questions;
    /**
     * The wrapper objects are what gets saved and cached; the lists above are their contents, held
     * by reference.
     */
    private StudentQuestionsList questionsObj;

    private List<StudentAnswerVo> answers;
    private StudentAnswersList answersObj;

    private String title;

    private String classImgHomeworkCode;
    private String classId;
    private String imgHomeworkId;
    /**
     * 0 means opened by class homework code and 1 means by class id and homework id. Any other
     * value makes getData send no request.
     */
    private int redirectType = -1;

    private Logger logger = AndroidLogger.getLogger(getClass().getSimpleName());

    // 上次做过的题目 key
    public static final String TAG_SAVED_QUESTIONS = "tag_saved_questions";

    // 上次做过的答案 key
    public static final String TAG_SAVED_ANSWERS = "tag_saved_answers";

    // 标题栏
    private TitleBarView mTitleBarView;

    /**
     * For history, the title bar's last element is set to GONE instead of VISIBLE.
     */
    private boolean isHistory;

    // Set once the submission succeeds, so leaving the screen no longer caches what was sent.
    private boolean isSubmitted;

    // Carries the delayed move to the next question; cleared when the screen is destroyed.
    private Handler mHandler = new Handler();
    
    /**
     * Action of the local broadcast sent after a successful submission.
     */
    public static final String REFRESH_UNFINISHED_HOMEWORK_LIST = "refresh_unfinished_homework_list";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When data comes from the network, onGetDataAction calls initTitleBar again so the
        // server's title is shown.
        initData(savedInstanceState);
        initTitleBar();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_student_do_homework;
    }

    @Override
    protected void findViewById() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (UnScrollableViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Missing extra gives -1, which leaves getData without a request.
        redirectType = intent.getIntExtra("redirect_type", -1);
        if (redirectType == 0) {
            classImgHomeworkCode = intent
                    .getStringExtra("classImgHomeworkCode");
        }
        else if (1 == redirectType) {
            // Title, class id and homework id come from the intent only for type 1; for type 0
            // they arrive later with the server response.
            title = intent.getStringExtra("name");
            classId = intent.getStringExtra("classId");
            isHistory = intent.getBooleanExtra("isHistory", false);
            imgHomeworkId = intent
                    .getStringExtra("imgHomeworkId");
        }

    }

    private void initTitleBar() {
    	if(isHistory) {
    		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
    	}else {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
    	}
        mTitleBarView.setTitleTextStr(title);
        mTitleBarView.setBtnLeft(R.drawable.title_icon_back,
                R.string.white_space);
        // The submit button is refused with a toast while any answer slot is still null.
        mTitleBarView.setBtnRight(0, R.string.submit);
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHomeworkFinished()) {
                    UIUtils.showToast(StudentDoHomeworkActivity.this, R.string.toast_homework_unfinished);
                } else {
                    submitHomework();
                }
            }
        });
    }

    /**
     * Saved state is restored only when it holds the answers, which are set after the questions;
     * a screen saved before the questions arrived loads them again.
     */
    private void initData(Bundle savedInstanceState) {
        // Title and ids restored here overwrite the values initView read from the intent.
        if (savedInstanceState != null && savedInstanceState.getSerializable(TAG_SAVED_ANSWERS) != null) {
            // from saved instance
            // 恢复questions
            questionsObj = (StudentQuestionsList) savedInstanceState
                    .getSerializable(TAG_SAVED_QUESTIONS);
            questions = questionsObj.studentQuestionVos;
            // 恢复answers
            answersObj = (StudentAnswersList) savedInstanceState
                    .getSerializable(TAG_SAVED_ANSWERS);
            answers = answersObj.questionResults;
            title = savedInstanceState.getString("title");
            classId = savedInstanceState.getString("classId");
            imgHomeworkId = savedInstanceState.getString("imgHomeworkId");
            initAdapter();
        } else {
            // first create or killed
            if (1 == redirectType) {
                // 查看上次做过部分题目
                if ((questionsObj = getCachedQuestions(imgHomeworkId)) != null
                        && (answersObj = getCachedAnswers(imgHomeworkId)) != null) {
                    questions = questionsObj.studentQuestionVos;
                    answers = answersObj.questionResults;
                    initAdapter();
                } else {
                    getData();
                }
            } else {
                // Entry by code has no homework id yet, so there is no cache key to look up.
                getData();
            }
        }
    }

    // 获取网络数据
    private void getData() {
        StudentGetQuestionsForSubmitService getQuestionsForSubmitService = new StudentGetQuestionsForSubmitService(
                this);
        getQuestionsForSubmitService
                .setCallback(new IOpenApiDataServiceCallback<StudentGetQuestionsForSubmitResponse>() {
                    @Override
                    public void onGetData(
                            StudentGetQuestionsForSubmitResponse data) {
                        // A null response or payload is ignored, with no toast, and the screen
                        // stays without pages.
                        if (null != data && null != data.data) {
                            questionsObj = data.data;
                            questions = questionsObj.studentQuestionVos;
                            title = data.data.homeworkTitle;
                            classId = data.data.classId;
                            // The server's homework id becomes the cache key used on destroy,
                            // including for entry by code.
                            imgHomeworkId = data.data.imgHomeworkId;
                            onGetDataAction();
                        }

                    }

                    @Override
                    public void onGetError(int errorCode, String errorDesc,
                            Throwable error) {
                        UIUtils.showToast(StudentDoHomeworkActivity.this,
                                errorDesc);
                        // Any load error closes the screen.
                        finish();

                    }

                });
        StringBuilder content = new StringBuilder();
        if (redirectType == 0) {
            content.append("classImgHomeworkCode=" + classImgHomeworkCode);
        } else if (1 == redirectType) {
            content.append("classId=" + classId);
            content.append("&imgHomeworkId=" + imgHomeworkId);
        } else {
            // Without a known redirect type no request is sent, so no callback fires.
            return;
        }
        // Values are joined unencoded into a form-style string, e.g. classId=7&imgHomeworkId=12.
        getQuestionsForSubmitService.postAES(content.toString(), true);
    }

    private void onGetDataAction() {
        initTitleBar();
        // New slots start with a null answers array, which is how unfinished questions are found
        // later.
        answersObj = new StudentAnswersList();
        answers = new ArrayList<StudentAnswerVo>();
        StudentAnswerVo temp;
        int size = questions.size();
        for (int i = 0; i < size; ++i) {
            temp = new StudentAnswerVo();
            // Each slot copies its question's id and type; its answers stay null until the
            // fragment reports.
            temp.questionId = questions.get(i).imgQuestionId;
            temp.questionType = questions.get(i).questionType;
            answers.add(temp);
        }
        answersObj.questionResults = answers;
        initAdapter();
    }

    private void initAdapter() {
        // Built only once both lists exist, because every adapter method reads them.
        adapter = new QuestionsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the manager has no fragment for a position yet.
     * The answers handed over are therefore those stored at that moment.
     */
    class QuestionsPagerAdapter extends FragmentPagerAdapter {

        public QuestionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tabs show the question's orderIndex, not the position; orderIndex 3 at position 2
            // shows "3".
            return (questions.get(position).orderIndex) + "";
        }

        @Override
        public Fragment getItem(int position) {
            BaseQuestionFragment fragment;
            int type = questions.get(position).questionType;
            // Any type other than judgement or choice, including unknown codes, gets the
            // written-answer page.
            if (StudentQuestionVo.TYPE_JUDGE_QUESTION == type) {
                // 判断题
                fragment = new JudgmentQuestionFragment();
            } else if (StudentQuestionVo.TYPE_CHOICE_QUESTION == type) {
                // 选择题
                fragment = new ChoiceQuestionFragment();
            } else {
                // 问答题
                fragment = new WriteQuestionFragment();
            }

            // The fragment reports back to onFragmentResult with this position as its index.
            fragment.setIndex(position);
            fragment.setImgHomeworkId(imgHomeworkId);
            fragment.setListener(StudentDoHomeworkActivity.this);
            // Passes the slot's stored array, or null for an unanswered question.
            fragment.setAnswers(answers.get(position).answers);
            fragment.setImgUrl(questions.get(position).imgUrl);
            return fragment;
        }

        @Override
        public int getCount() {
            return questions.size();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.debug("onSaveInstanceState");
        outState.putString("classId", classId);
        outState.putString("imgHomeworkId", imgHomeworkId);
        outState.putString("title", title);
        // The wrappers are null if the network load has not finished; initData then loads again.
        outState.putSerializable(TAG_SAVED_QUESTIONS, questionsObj);
        outState.putSerializable(TAG_SAVED_ANSWERS, answersObj);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending jump so it cannot touch the pager after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        // #cache question and answer
        if (!isSubmitted) {
            // Runs on every destroy, rotation included, so the cache holds the latest state. After
            // a successful submit the cache has just been cleared and stays empty.
            cacheQuestionsAndAnswers(questionsObj, answersObj);
        }
    }

    // 缓存和读取一些常用数据 begin
    private void cacheQuestionsAndAnswers(StudentQuestionsList questionsList,
            StudentAnswersList answersList) {
        // Keys join tag and homework id, e.g. tag_saved_answers12 for homework 12, so each
        // homework has its own entries.
        CacheManager.saveObject(CacheManager.TYPE_ACCOUNT_DATA,
                TAG_SAVED_QUESTIONS + imgHomeworkId, questionsList);
        CacheManager.saveObject(CacheManager.TYPE_ACCOUNT_DATA,
                TAG_SAVED_ANSWERS + imgHomeworkId, answersList);
        // These info entries use fixed keys, so only the most recently cached homework's title,
        // class and id are kept.
        cacheHomeworkInfo("title", title);
        cacheHomeworkInfo("classId", classId);
        cacheHomeworkInfo("imgHomeworkId", imgHomeworkId);
    }

    private StudentQuestionsList getCachedQuestions(String homeworkId) {
        // Returns null when nothing is cached under this homework id.
        StudentQuestionsList qList = null;
        Object obj = CacheManager.getObject(CacheManager.TYPE_ACCOUNT_DATA,
                TAG_SAVED_QUESTIONS + homeworkId, StudentQuestionsList.class);
        if (obj != null) {
            qList = (StudentQuestionsList) obj;
        }
        return qList;
    }

    private StudentAnswersList getCachedAnswers(String homeworkId) {
        StudentAnswersList answersList = null;
        Object obj = CacheManager.getObject(CacheManager.TYPE_ACCOUNT_DATA,
                TAG_SAVED_ANSWERS + homeworkId, StudentAnswersList.class);
        if (obj != null) {
            answersList = (StudentAnswersList) obj;
        }
        return answersList;
    }

    private String getCachedHomeworkInfo(String key) {
        String value = CacheManager.getString(CacheManager.TYPE_ACCOUNT_DATA,
                key);
        // A missing value comes back as an empty string.
        if (value == null) {
            value = "";
        }
        return value;
    }

    private void cacheHomeworkInfo(String key, String value) {
        // Null values are skipped, leaving any earlier value under that key.
        if (value != null) {
            CacheManager.saveString(CacheManager.TYPE_ACCOUNT_DATA, key, value);
        }
    }

    private void deleteCachedHomeworkInfo() {
        CacheManager.remove(CacheManager.TYPE_ACCOUNT_DATA, "title");
        CacheManager.remove(CacheManager.TYPE_ACCOUNT_DATA, "classId");
        CacheManager.remove(CacheManager.TYPE_ACCOUNT_DATA, "imgHomeworkId");
        // Builds the keys from the current imgHomeworkId, so this must run while it still names
        // the submitted homework.
        CacheManager.remove(CacheManager.TYPE_ACCOUNT_DATA, TAG_SAVED_ANSWERS + imgHomeworkId);
        CacheManager.remove(CacheManager.TYPE_ACCOUNT_DATA, TAG_SAVED_QUESTIONS + imgHomeworkId);
    }

    // 缓存和读取一些常用数据 end

    @Override
    public void onFragmentResult(final int index, String[] answer,
            boolean isSkip) {
        // index is the fragment's pager position, which matches the position in answers.
        StudentAnswerVo temp = answers.get(index);
        // Replaces the previous array; a null array marks the question unanswered again.
        temp.answers = answer;
        answers.set(index, temp);
        // 自动跳转到下一题
        if (isSkip) {
            // Waits 1000 ms before moving on.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int curIndex = pager.getCurrentItem();
                    // Moves only if the user is still on the page that reported, so changing pages
                    // during the delay cancels the jump.
                    if ((curIndex == index)
                            && (index <= adapter.getCount() - 1)) {
                        int nextIndex = getNextUnfinishedQuestionIndex();
                        // -1 means no question is left unanswered. The dialog then offers to
                        // submit without the finished check on the submit button.
                        if (-1 == nextIndex) {
                            SelectDialog dialog = new SelectDialog(
                                    StudentDoHomeworkActivity.this,
                                    2,
                                    new SelectDialog.OnDialogButtonClickListener() {
                                        @Override
                                        public void OnDialogButtonClicked(int id) {
                                            // Only the OK button submits; cancelling leaves the
                                            // user on the current page.
                                            if (id == R.id.btn_two_ok) {
                                                submitHomework();
                                            }
                                        }
                                    });
                            dialog.setTips(R.string.student_homework_finished,
                                    0, R.string.common_ok,
                                    R.string.common_cancel);
                            dialog.show();
                        } else {
                            pager.setCurrentItem(nextIndex, true);
                        }
                    }
                }
            }, 1000);
        }

    }

    /**
     * Posts every answer with the class and homework ids. On success it clears the cache, tells
     * the unfinished-homework list to refresh and closes the screen.
     */
    private void submitHomework() {
        StudentSubmitHomeworkService submitHomeworkService = new StudentSubmitHomeworkService(
                StudentDoHomeworkActivity.this);
        submitHomeworkService
                .setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {
                    @Override
                    public void onGetData(CommonResponse data) {
                        UIUtils.showToast(StudentDoHomeworkActivity.this,
                                R.string.homework_submit_success);
                        deleteCachedHomeworkInfo();
                        // Set before finish so onDestroy skips caching the answers just sent.
                        isSubmitted = true;
                        Intent i = new Intent(REFRESH_UNFINISHED_HOMEWORK_LIST);
                        LocalBroadcastManager.getInstance(StudentDoHomeworkActivity.this).sendBroadcast(i );
                        finish();
                    }

                    @Override
                    public void onGetError(int errorCode, String errorDesc,
                            Throwable error) {
                        // On failure the screen stays open with answers and cache unchanged, so
                        // the user can try again.
                        UIUtils.showToast(StudentDoHomeworkActivity.this,
                                errorDesc);
                        
                    }

                });
        // The whole answers list becomes one JSON array, then is URL-encoded so it fits in the
        // form string.
        String questionResults = JSON.toJSONString(answers);
        try {
            questionResults =
                    URLEncoder.encode(questionResults, Constant.CHARACTER_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // If the charset is not supported, the raw JSON is sent.
            e.printStackTrace();
        }
        
        final StringBuilder content = new StringBuilder();
        content.append("questionResults=" + questionResults);
        content.append("&classId=" + classId);
        content.append("&imgHomeworkId=" + imgHomeworkId);
        submitHomeworkService.postAES(content.toString(), true);
    }

    /**
     * True when every slot has a non-null answers array; an empty list counts as finished.
     */
    private boolean isHomeworkFinished() {
        boolean result = true;
        for (StudentAnswerVo temp : answers) {
            if (temp.answers == null) {
                result = false;
                break;
            }
        }
        return result;
    }

    // 查找下一个未完成的题目
    private int getNextUnfinishedQuestionIndex() {
        // Searches circularly from the page after the current one, wrapping to 0 at the end and
        // checking the current page last. With 4 questions on page 2 and only page 1 unanswered,
        // it checks 3, then 0, then 1, and returns 1.
        int currentItem = pager.getCurrentItem();
        int index = (currentItem + 1);
        boolean isFirst = true;
        int size = answers.size();
        while (index != currentItem) {
            if (!isFirst) {
                index += 1;
            } else {
                isFirst = false;
            }
            if (index == size) {
                index = 0;
            }
            if (answers.get(index).answers == null) {
                return index;
            }
        }
        return -1;
    }
}
