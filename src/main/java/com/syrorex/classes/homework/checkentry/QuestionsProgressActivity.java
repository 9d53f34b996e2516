/*
 * Shows one homework's objective and subjective questions for a teacher to check, and lets the
 * teacher submit the check. initView reads how the screen was opened (redirect_type 0 with a code,
 * or 1 with class and homework ids) and builds the two-group list and the title bar. onStart then
 * calls initData, which posts a detail request; the response refills the shared question lists,
 * counters, ids and title bar. Tapping a subjective question stores the loaded detail in
 * HomeworkCheckTempStorage and opens CheckQuestionActivity. The title-bar submit posts the check
 * and sends REFRESH_UNCHECKED_HOMEWORK_LIST as a local broadcast before finishing.
 */
package com.syrorex.classes.homework.checkentry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.classes.homework.checkentry.beans.QuestionVo;
import com.syrorex.common.util.UIUtils;
import com.syrorex.homework.checkhomework.CheckQuestionActivity;
import com.syrorex.homework.checkhomework.HomeworkCheckTempStorage;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.homework.HomeworkCheckSubmitBean;
import com.syrorex.network.respose.CommonResponse;
import com.syrorex.network.respose.classes.homework.TeacherGetHomeworkDetailForCheckResponse;
import com.syrorex.network.service.classes.homework.TeacherGetHomeworkDetailForCheckService;
import com.syrorex.network.service.homework.HomeworkCheckSubmitService;
import com.syrorex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class QuestionsProgressActivity extends BaseActivity {

	
	/**
	 * Action of the local broadcast sent after a successful submit, so receivers registered for it
	 * can reload their unchecked list.
	 */
	public static final String REFRESH_UNCHECKED_HOMEWORK_LIST = "refresh_unchecked_homework_list" ;
	private HomeworkDetailAdapter adapter;
	private ExpandableListView listView;
	/**
	 * The adapter receives these list objects, and initData clears and refills them in place
	 * rather than replacing them.
	 */
	private List<QuestionVo> objective_list = new ArrayList<QuestionVo>();
	private List<QuestionVo> subjective_list = new ArrayList<QuestionVo>();
	private TitleBarView mTitleBarView ;
	private TextView tvArrangeTime,tvDeadlineTime,tvSubmission;
	
	private String title ;
	private String classId,imgHomeworkId,classImgHomeworkCode ;
	private boolean isHistory ;//是不是从历史作业里面点进来的
	private int totalCount = 0;
	private int submitCount = 0;
	private TeacherGetHomeworkDetailForCheckResponse curHomeworkDetail;
	/**
	 * -1 until initView reads redirect_type: 0 identifies the homework by classImgHomeworkCode,
	 * and 1 by classId and imgHomeworkId.
	 */
	private int redirectType = -1;
	@Override
	protected int getContentLayout() {
		return R.layout.activity_questions_progress;
	}

	@Override
	protected void findViewById() {
		listView = (ExpandableListView) findViewById(R.id.expandableListView);
		mTitleBarView = (TitleBarView) findViewById(R.id.title) ;
		tvArrangeTime = (TextView) findViewById(R.id.tv_arrange_time);
		tvDeadlineTime = (TextView) findViewById(R.id.tv_deadline_time);
		tvSubmission = (TextView) findViewById(R.id.tv_submission);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		redirectType = intent.getIntExtra("redirect_type", -1);
		if(redirectType == 0){
			//获得classImgHomeworkCode
			classImgHomeworkCode = intent.getStringExtra("classImgHomeworkCode");
			mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		}else if(1==redirectType){
			//获得classId与imgHomeworkId
			classId = intent.getStringExtra("classId");
			imgHomeworkId = intent.getStringExtra("imgHomeworkId");
			title = intent.getStringExtra("name") ;
			isHistory = intent.getBooleanExtra("isHistory", false) ;
			initTitleBar() ;
		}else{
			// For any other redirect type the adapter and listeners are never set up, and initData
			// also returns before posting, so nothing loads.
			return ;
		}
		
		// These are read again for both types, so for type 0 they hold whatever extras were sent
		// until the detail response replaces them.
		classId = intent.getStringExtra("classId");
		imgHomeworkId = intent.getStringExtra("imgHomeworkId");
		
		adapter = new HomeworkDetailAdapter(objective_list, subjective_list, this, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 批改作业，传递questionId和imgHomeworkId过去
				QuestionVo vo = subjective_list.get(position) ;
				// submitCount stays 0 until the detail response arrives, so taps before loading,
				// or with no submissions, only show a toast.
				if (submitCount <= 0) {
					// 锁住不让点进去
					UIUtils.showToast(QuestionsProgressActivity.this, R.string.no_submmit_homework);
				} else {
					startCheckHomework(vo.imgQuestionId) ;
				}
			}
		});

		listView.setGroupIndicator(null);
		listView.setAdapter(adapter);
		// 设置默认展开项
		listView.expandGroup(0);
		listView.expandGroup(1);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// groupPosition:0客观题 1主观题
				// 设置不可收起展开
				return true;
			}
		});
	}
	
	private void initTitleBar(){
		// For history homework the fourth setCommonTitle visibility is GONE, otherwise VISIBLE.
		// Type 0 never reads isHistory, so it stays false and that slot shows once initData calls
		// this method.
		if (isHistory) {			
			// 从历史作业点来的，不需要提交
			mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		} else {
			mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		}
		mTitleBarView.setTitleTextStr(title) ;
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back, R.string.white_space);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuestionsProgressActivity.this.finish();
			}
		});
		
		mTitleBarView.setBtnRight(0, R.string.submit) ;
		mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitHomework() ;
			}
		});
	}
	
	
	/**
	 * 提交批改
	 */
	private void submitHomework() {
		HomeworkCheckSubmitBean bean = new HomeworkCheckSubmitBean(classId, imgHomeworkId);
		HomeworkCheckSubmitService service = new HomeworkCheckSubmitService(
				this);
		// On success it toasts, broadcasts the refresh action and finishes; on error it only
		// toasts and stays, so submit can be pressed again.
		service.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {

			@Override
			public void onGetData(CommonResponse bean) {
				UIUtils.showToast(QuestionsProgressActivity.this, R.string.homework_submit_success);
				Intent intent = new Intent(REFRESH_UNCHECKED_HOMEWORK_LIST) ;
				LocalBroadcastManager.getInstance(QuestionsProgressActivity.this).sendBroadcast(intent);
				QuestionsProgressActivity.this.finish();
			}

			@Override
			public void onGetError(int error, String msg, Throwable e) {
				UIUtils.showToast(QuestionsProgressActivity.this, msg);
			}
		});
		service.postAES(bean.toString(), false);
	}

	/**
	 * 进入批改页面，传当前作业详情和questionId
	 * 
	 * @param questionId
	 */
	private void startCheckHomework(int questionId) {
		// 准备需要处理的参数接口
		HomeworkCheckTempStorage.getInstance().setmHomeworkDetail(
				curHomeworkDetail.data.teacherHomeworkDetailVo);
		// The detail goes into the singleton first for the check screen to read. It is loaded
		// here, because this path needs submitCount > 0, which is only set together with
		// curHomeworkDetail. Integer.valueOf throws NumberFormatException if either id is not a
		// decimal integer.
		CheckQuestionActivity.startCheckHomework(this, Integer.valueOf(classId), Integer.valueOf(
				imgHomeworkId), questionId, isHistory);

	}

	/**
	 * 获取作业详情列表
	 */
	private void initData() {
		// Runs on every onStart, so returning from the check screen reloads the counts and
		// question lists.
		TeacherGetHomeworkDetailForCheckService service = new TeacherGetHomeworkDetailForCheckService(
				this);
		service.setCallback(new IOpenApiDataServiceCallback<TeacherGetHomeworkDetailForCheckResponse>() {

			@Override
			public void onGetData(
					TeacherGetHomeworkDetailForCheckResponse bean) {
				// The detail and the fields below are only updated when data and
				// teacherHomeworkDetailVo are both present, so they stay in step.
				if (bean != null && bean.data != null && bean.data.teacherHomeworkDetailVo != null) {
					curHomeworkDetail = bean;
					submitCount = bean.data.teacherHomeworkDetailVo.submitCount ;
					tvArrangeTime.setText(bean.data.teacherHomeworkDetailVo.createTime);
					tvDeadlineTime.setText(bean.data.teacherHomeworkDetailVo.deadline);
					title = bean.data.teacherHomeworkDetailVo.homeworkTitle ;
					// Taking the ids from the response gives type 0, which started with only a
					// code, the ids that submit and the check screen need.
					classId = bean.data.teacherHomeworkDetailVo.classId;
					imgHomeworkId = bean.data.teacherHomeworkDetailVo.imgHomeworkId;
					// Rebuilt with the response title; for type 0 this is the first time the back
					// and submit listeners are set.
					initTitleBar() ;
					// Shown as submitted over total: 12 of 30 students gives "12/30".
					String submission = bean.data.teacherHomeworkDetailVo.submitCount
							+ "/" + bean.data.teacherHomeworkDetailVo.studentCount;
					tvSubmission.setText(submission);

					// 客观题
					objective_list.clear();
					List<QuestionVo> objQuestions = bean.data.teacherHomeworkDetailVo.objectiveQuestions;
					if (objQuestions != null && objQuestions.size() > 0) {
						objective_list.addAll(objQuestions);
					}
					// 主观题
					subjective_list.clear();
					List<QuestionVo> sbjQuestions = bean.data.teacherHomeworkDetailVo.subjectiveQuestions;
					if (sbjQuestions != null && sbjQuestions.size() > 0) {
						subjective_list.addAll(sbjQuestions);
					}
					// 学生总数
					totalCount = bean.data.teacherHomeworkDetailVo.studentCount;

					adapter.notifyDataSetChanged();

					adapter.setSubmitCount(bean.data.teacherHomeworkDetailVo.submitCount);
				}
			}

			@Override
			public void onGetError(int error, String msg, Throwable e) {
				// On error the previous lists, counts and ids stay as they were.
				UIUtils.showToast(QuestionsProgressActivity.this, msg);
			}
		});
		StringBuilder builder = new StringBuilder() ;
    	// The request body is a query string, e.g. classId=5&imgHomeworkId=9 for type 1, or
    	// classImgHomeworkCode= followed by the code for type 0.
    	if(redirectType == 0){
    		builder.append("classImgHomeworkCode="+classImgHomeworkCode) ;
    	}else if(1==redirectType){
    		builder.append("classId="+classId) ;
    		builder.append("&imgHomeworkId="+imgHomeworkId);
    	}else{
    		return ;
    	}
		service.postAES(builder.toString(), true) ;
	}

	@Override
	protected void onStart() {
		super.onStart();
		initData() ;
	}
}
