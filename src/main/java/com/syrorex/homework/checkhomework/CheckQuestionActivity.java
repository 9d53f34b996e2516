/*
 * Lets a teacher grade one homework question student by student. A QuestionsCheckLooper is given
 * the class, homework and question ids and asked for the next student result. Results arrive
 * through OnResultSelected, and new question details through onQuestionDetailGet. Showing a result
 * updates the title, score panel and recommend button, then loads the avatar and answer images on
 * a worker thread. Scoring or recommending sends a request through QuestionCheckTool, updates the
 * shared HomeworkCheckTempStorage and, after a score, searches again a second later. When no
 * result is left, the first search closes the screen, while later searches offer the next
 * question. The shared storage is cleared on destroy.
 */
package com.syrorex.homework.checkhomework;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.classes.homework.checkentry.beans.QuestionVo;
import com.syrorex.common.Util;
import com.syrorex.network.respose.homework.StudentQuestionResult;
import com.syrorex.network.respose.homework.TeacherQuestionDetailVo;
import com.syrorex.widget.PictureView;
import com.syrorex.widget.TitleBarView;
import com.syrorex.widget.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class CheckQuestionActivity extends BaseActivity implements QuestionDetail.OnQuestionDetailListener,
        QuestionScoreGetView.OnScoreGetListener, QuestionsCheckLooper.OnResultSelectListener, View.OnClickListener,
        SelectDialog.OnDialogButtonClickListener, CheckQuestionStudentsDialog.OnStudentSelectListener {
    
    public final static String EXTRE_CLASSID = "EXTRE_CLASSID";
    public final static String EXTRE_HOMEWORKID = "EXTRE_HOMEWORKID";
    public final static String EXTRE_QUESTIONID = "EXTRE_QUESTIONID";
    public final static String EXTRE_ISHISTORY = "EXTRE_ISHISTORY";

    /**
     * In history mode the score-entry panel is never shown and the recommend button does nothing.
     */
    private boolean mIsHistory = false;
    /**
     * Stays -1 until the first onQuestionDetailGet, and OnScoreGetted uses it to find which
     * QuestionVo gets its checked count raised.
     */
    private int mCurQuestionIndex = -1;

    /**
     * Replaced wholesale by the worker's list, not filled in place, and cleared when the selection
     * changes.
     */
    private ArrayList<Bitmap> mAnswersList = new ArrayList<Bitmap>();

    /**
     * The result on screen. Worker callbacks compare against it by identity to drop downloads for
     * a student who is no longer selected.
     */
    private StudentQuestionResult curStudentResult;

    private QuestionCheckTool mCheckTool;
    private TitleBarView mTitleBarView;
    private TextView mTvStudentName;
    private ImageButton mBtnRecommaned;
    private ImageView mImageHead;
    private LinearLayout mAnswerLayout;
    private FrameLayout mLayoutGetScore;
    private QuestionScoredView mLayoutScored;

    private QuestionsCheckLooper mCheckLooper;
    private SelectDialog mDialogDoNext;

    private Bitmap mAvatorBmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int classId = intent.getIntExtra(CheckQuestionActivity.EXTRE_CLASSID, -1);
        int homeworkId = intent.getIntExtra(CheckQuestionActivity.EXTRE_HOMEWORKID, -1);
        int questionId = intent.getIntExtra(CheckQuestionActivity.EXTRE_QUESTIONID, -1);

        mIsHistory = intent.getBooleanExtra(CheckQuestionActivity.EXTRE_ISHISTORY, false);
        // mLayoutScored is bound in findViewById, so this line has to come after super.onCreate.
        mLayoutScored.setIsHistory(mIsHistory);
        mCheckLooper = new QuestionsCheckLooper(this);
        mCheckLooper.setCurQuestion(classId, homeworkId, questionId);
        // The search is posted, so it runs after onCreate returns, by which point mCheckTool below
        // exists. With forceCheck false, finding nothing closes the activity.
        searchNextResult(false, 0);
        mCheckTool = new QuestionCheckTool();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared check data for this session.
        HomeworkCheckTempStorage.getInstance().clear();
        super.onDestroy();
    }

    @Override
    protected void findViewById() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title);
        mTvStudentName = (TextView) findViewById(R.id.tv_student_name);
        mImageHead = (ImageView) findViewById(R.id.image_student_head);
        mAnswerLayout = (LinearLayout) findViewById(R.id.lt_answer_pictures);
        mLayoutGetScore = (FrameLayout) findViewById(R.id.lt_getscore);
        mLayoutScored = (QuestionScoredView) findViewById(R.id.lt_scored);

        mBtnRecommaned = (ImageButton) findViewById(R.id.btn_recommaned);
        findViewById(R.id.btn_recommaned).setOnClickListener(this);
        findViewById(R.id.btn_student_select).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        mTitleBarView.setBtnRight(0, R.string.homework_tip_origin_question);
        mTitleBarView.setBtnLeft(R.drawable.title_icon_back, R.string.white_space);

        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showOrignalQuestion();
            }
        });
    }

    private void showOrignalQuestion() {
        Intent intent = new Intent(this, OrignalQuestionActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_homework_checkquestion;
    }

    @Override
    public void onQuestionDetailGet(TeacherQuestionDetailVo data, boolean forceCheck) {
        clearPreviousResultInfo();
        refreshQuestionViews(data);
        mCheckLooper.setCurQuestionId(data.getImgQuestionId());
        searchNextResult(forceCheck, 0);
        mCurQuestionIndex = data.getOrderIndex();
    }

    private void refreshQuestionViews(TeacherQuestionDetailVo data) {
        String index = String.valueOf(data.getOrderIndex());
        // For order index 3 the title reads 第3题.
        mTitleBarView.setTitleTextStr("第" + index + "题");
    }

    private void refreshResultViews(final StudentQuestionResult studentResult) {
        // A null result leaves the screen as it was.
        if (null != studentResult) {
            int recommaned = studentResult.getIsTeacherRecommended();
            // A value of 1 means recommended and shows the button as selected.
            mBtnRecommaned.setSelected(1 == recommaned ? true : false);

            // When the same result is passed again, as after toggling the recommendation, only the
            // button is updated and nothing is downloaded.
            if (curStudentResult != studentResult) {
                curStudentResult = studentResult;

                // refresh question views
                TeacherQuestionDetailVo questionDetail = HomeworkCheckTempStorage.getInstance().getmQuestionDetailData();
                // The question title comes from the detail held in storage, not from the student
                // result.
                refreshQuestionViews(questionDetail);
                
                // refresh ScoredViews.
                showScoredStatus(studentResult);

                mTvStudentName.setText(studentResult.getStudentName());
                final String avatorUrl = studentResult.getPortrait();
                // The avatar and answers are downloaded on a worker thread, and the views are
                // updated on the UI thread, only while this student is still the one selected: a
                // later selection has its own worker. Without a portrait the default head is shown.
                new Thread() {
                    @Override
                    public void run() {
                        final Bitmap avatorBmp = Util.getbitmap(avatorUrl);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (curStudentResult == studentResult) {
                                    mAvatorBmp = avatorBmp;
                                    mRunnableSetAvator.run();
                                }
                            }
                        });

                        final ArrayList<Bitmap> answersList = new ArrayList<Bitmap>();
                        // One bitmap per answer URL, kept in answer order. The list is handed to
                        // the UI thread only after every download has finished.
                        String[] answers = studentResult.getStudentAnswers();
                        for (String answer : answers) {
                            Bitmap answerBmp = Util.getbitmap(answer);
                            answersList.add(answerBmp);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (curStudentResult == studentResult) {
                                    mAnswersList = answersList;
                                    mRunnableSetAnswers.run();
                                }
                            }
                        });
                    }
                }.start();
            }
        }
    }

    private void showScoredStatus(StudentQuestionResult studentResult) {
        // A check status of 0 means not yet graded, which shows the score-entry panel, unless in
        // history mode. Any other status shows the stored score.
        if (studentResult.getCheckStatus() == 0 && !mIsHistory) {
            mLayoutGetScore.setVisibility(View.VISIBLE);
            mLayoutScored.setVisibility(View.GONE);
        } else {
            mLayoutGetScore.setVisibility(View.GONE);
            int score = studentResult.getStudentScore();
            mLayoutScored.refreshScore(score);
            mLayoutScored.setVisibility(View.VISIBLE);
            // The score is also written as the button's text.
            Button btn = (Button) mLayoutScored.findViewById(R.id.question_score);
            btn.setText(String.valueOf(studentResult.getStudentScore()));
        }
    }

    private Runnable mRunnableSetAnswers = new Runnable() {
        @Override
        public void run() {
            // remove previous pictures while remain the orignalquestion
            int childCount = mAnswerLayout.getChildCount();
            // For example, with three children the child at index 1 is removed twice, leaving one.
            while (childCount > 1) {
                mAnswerLayout.removeViewAt(1);
                childCount = mAnswerLayout.getChildCount();
            }
            for (Bitmap bmp : mAnswersList) {
                ImageView imageView = new PictureView(CheckQuestionActivity.this, mAnswerLayout,bmp);
                // Appending at the current child count keeps the images in the order of
                // mAnswersList.
                int index = mAnswerLayout.getChildCount();
                mAnswerLayout.addView(imageView, index);
            }
        }
    };

    private Runnable mRunnableSetAvator = new Runnable() {
        @Override
        public void run() {
            // The field is null after clearPreviousResultInfo until the worker's download is
            // handed over, and stays null if that download gives no bitmap.
            if (mAvatorBmp == null) {
                mImageHead.setImageResource(R.drawable.person_head_image_small_blue);
            } else {
                mImageHead.setImageBitmap(mAvatorBmp);
            }
        }
    };

    /**
     * Packs the ids and history flag under the keys that onCreate reads back.
     */
    public static void startCheckHomework(Context context, int classId, int homeworkId, int questionId, boolean isHistory) {
        Intent intent = new Intent(context, CheckQuestionActivity.class);
        intent.putExtra(CheckQuestionActivity.EXTRE_CLASSID, classId);
        intent.putExtra(CheckQuestionActivity.EXTRE_HOMEWORKID, homeworkId);
        intent.putExtra(CheckQuestionActivity.EXTRE_QUESTIONID, questionId);
        intent.putExtra(CheckQuestionActivity.EXTRE_ISHISTORY, isHistory);
        context.startActivity(intent);
    }

    @Override
    public void OnScoreGetted(int score) {
        // A score given with no student selected is ignored.
        if (null != curStudentResult) {
            mCheckTool.checkQuestion(this, curStudentResult.getResultId(), score);
            // The first grade raises the counts, but regrading an already checked result only
            // changes its score.
            if (curStudentResult.getCheckStatus() == 0) {
                curStudentResult.setCheckStatus(1);
                HomeworkCheckTempStorage.getInstance().updateContactCheckedState(curStudentResult.getStudentUserId(), 1);
                // Without a known question index the per-question count cannot be matched, so it
                // is left unchanged and the problem is logged.
                if (-1 != mCurQuestionIndex) {
                    List<QuestionVo> list = HomeworkCheckTempStorage.getInstance().getmHomeworkDetail().subjectiveQuestions;
                    for (QuestionVo question : list) {
                        if (question.orderIndex == mCurQuestionIndex) {
                            // Only the first question with a matching order index is raised, for
                            // example from 4 checked students to 5.
                            question.checkedStuCount += 1;
                            break;
                        }
                    }
                } else {
                    Log.e("CheckQuestionActivity", "mCurQuestionIndex invalid!");
                }
            }
            curStudentResult.setStudentScore(score);
            showScoredStatus(curStudentResult);
            // The forced search runs after 1000 ms, so the new score stays visible before the next
            // student loads, and running out of students opens the next-question dialog.
            searchNextResult(true, 1000);
        }
    }

    /**
     * A false return from findNextStudentResult means no result was found. An unforced search then
     * finishes the activity, and a forced one asks whether to go on. The Handler posts to the
     * looper of the calling thread.
     */
    private void searchNextResult(final boolean forceCheck, int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean ret = mCheckLooper.findNextStudentResult(forceCheck);
                if (!forceCheck && !ret) {
                    finish();
                } else if (forceCheck && !ret) {
                    showDoNextDialog();
                }
            }
        }, delay);
    }

    private void showDoNextDialog() {
        // A single dialog instance is reused. The dismiss listener clears the field only if it
        // still refers to that dialog, so a newer one is kept.
        if (null == mDialogDoNext) {
            mDialogDoNext = new SelectDialog(this, 2, this);
            mDialogDoNext.setTips(R.string.homework_check_tip_next, 0,
                    R.string.homework_check_tip_goon, R.string.homework_check_tip_rest);
            mDialogDoNext.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mDialogDoNext == dialog) {
                        mDialogDoNext = null;
                    }
                }
            });
        }
        mDialogDoNext.show();
    }

    @Override
    public void OnResultSelected(StudentQuestionResult result) {
        // Drops the previous student's images before the new result's downloads begin.
        clearPreviousResultInfo();
        refreshResultViews(result);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        case R.id.btn_student_select:
            selectStudent();
            break;

        case R.id.btn_recommaned:
            setResultRecommaned();
            break;

        default:
            break;
        }
    }

    private void setResultRecommaned() {
        // Does nothing in history mode or with no student selected. The local flag is flipped as
        // soon as the request is sent.
        if (!mIsHistory && null != curStudentResult) {
            if (1 == curStudentResult.getIsTeacherRecommended()) {
                mCheckTool.cancelRecommanedQuestion(this, curStudentResult.getResultId());
                curStudentResult.setIsTeacherRecommended(0);
            } else {
                mCheckTool.recommanedQuestion(this, curStudentResult.getResultId());
                curStudentResult.setIsTeacherRecommended(1);
            }
            // The result object is unchanged, so only the button state is redrawn.
            refreshResultViews(curStudentResult);
        }
    }

    private void selectStudent() {
        // The content area's top on screen becomes the dialog's top, so the list covers the screen
        // from there down.
        int[] location = new int[2];
        View contentView = findViewById(R.id.scrollview_content);
        contentView.getLocationOnScreen(location);
        CheckQuestionStudentsDialog dialog = new CheckQuestionStudentsDialog(this, location[1], this);
        dialog.show();
    }

    private void clearPreviousResultInfo() {
        // Both fields are cleared so a previous student's images are not reused for the next one.
        mAvatorBmp = null;
        mAnswersList.clear();
    }

    @Override
    public void OnDialogButtonClicked(int id) {
        // The dialog is dropped before acting, so a later showDoNextDialog builds a new one. The
        // OK button moves to the next question, and cancel closes the screen.
        if (mDialogDoNext != null) {
            mDialogDoNext.dismiss();
            mDialogDoNext = null;
        }
        if (R.id.btn_two_ok == id) {
            mCheckLooper.findNextQuestion();
        } else if (R.id.btn_two_cancel == id) {
            finish();
        }
    }

    @Override
    public void onStudentSelected(int usrId) {
        // Takes the first result with a matching user id. An id with no result leaves the screen
        // unchanged.
        List<StudentQuestionResult> list = HomeworkCheckTempStorage.getInstance().getmQuestionDetailData().getStudentResults();
        for (StudentQuestionResult result : list) {
            if (result.getStudentUserId() == usrId) {
                clearPreviousResultInfo();
                refreshResultViews(result);
                break;
            }
        }
    }
}
