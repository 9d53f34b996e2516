/*
 * Moves the teacher through checking: it picks the next unchecked student result of the current
 * question, or the next question that still has unchecked submissions. It reads the shared temp
 * storage. When the stored detail does not match the current question, it asks QuestionDetail to
 * fetch it, and the answer arrives later through the context's listener. setCurQuestion should be
 * called first so that the class, homework and question ids are set.
 */
package com.syrorex.homework.checkhomework;

import android.content.Context;
import android.widget.Toast;

import com.syrorex.classes.homework.checkentry.TeacherHomeworkDetailVo;
import com.syrorex.classes.homework.checkentry.beans.QuestionVo;
import com.syrorex.network.respose.homework.StudentQuestionResult;
import com.syrorex.network.respose.homework.TeacherQuestionDetailVo;

import java.util.List;

public class QuestionsCheckLooper{

	private Context mContext;
	private int curClassId;
	private int curHomeworkId;
	private int curQuestionId;
	public QuestionsCheckLooper(Context ctx){
		mContext=ctx;
	}

	public void setCurQuestion(int classId,int homeworkId,int questionId){
		curClassId=classId;
		curHomeworkId=homeworkId;
		curQuestionId=questionId;
	}
	
	public void setCurQuestionId(int questionId){
		curQuestionId=questionId;
	}
	
	/**
	 * 用于显示下一个已经提交的作业，如果已经获取了一个题目的作业详情，则显示其中的一个学生作业。 否则先获取题目的详情。
	 * 
	 * @return 是否已选中一份作业或正在重新获取数据
	 */
	public boolean findNextStudentResult(final boolean forceCheck) {
		TeacherQuestionDetailVo curQuestionDetail = HomeworkCheckTempStorage.getInstance().getmQuestionDetailData();

		// 重新获取题目信息
		if (curQuestionDetail == null
				|| curQuestionId != curQuestionDetail.getImgQuestionId()) {
			QuestionDetail questionDetail = new QuestionDetail(mContext);
			questionDetail.getQuestionDetail(curClassId, curHomeworkId,
					curQuestionId, forceCheck);
			return true;
		} else {
			// 从已经获取的作业中，找到一份未批改的作业提交显示并返回
			List<StudentQuestionResult> listResults = curQuestionDetail
					.getStudentResults();
			for (StudentQuestionResult result : listResults) {
				// A check status of 0 is taken as not yet checked. The first such result in list
				// order becomes the current result, and the context must implement
				// OnResultSelectListener.
				if (0 == result.getCheckStatus()) {
					HomeworkCheckTempStorage.getInstance().setmCurStudentResult(result);
					((OnResultSelectListener)mContext).OnResultSelected(result);
					return true;
				}
			}

			// 从已经获取的作业中找到第一份作业提交显示并返回
			if (!forceCheck) {
				if (listResults.size() == 0) {
					Toast.makeText(mContext, "没有作业可以显示!", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				StudentQuestionResult result = listResults.get(0);
				HomeworkCheckTempStorage.getInstance().setmCurStudentResult(result);
				((OnResultSelectListener)mContext).OnResultSelected(result);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the position of the current question in the subjective question list, or 0 when it
	 * is missing, the same as for the first question. The homework detail must already be stored.
	 */
	private int findCurQuestionIndex(){
		int ret=0;
		TeacherHomeworkDetailVo curHomeworkDetail=HomeworkCheckTempStorage.getInstance().getmHomeworkDetail();
		List<QuestionVo> questions=curHomeworkDetail.subjectiveQuestions;
		for(QuestionVo question:questions){
			if(question.imgQuestionId==curQuestionId){
				return ret;
			}
			ret++;
			
		}
		// 未找到当前题目时按第一题处理
		return 0;
	}
	public boolean findNextQuestion(){
		boolean isFound=false;
		
		TeacherHomeworkDetailVo curHomeworkDetail=HomeworkCheckTempStorage.getInstance().getmHomeworkDetail();
		List<QuestionVo> questions=curHomeworkDetail.subjectiveQuestions;
		// Searches forward from the question after the current one, then wraps around from the
		// start. For example, with 5 questions and the current one at index 2, indexes 3 and 4 are
		// tried, then 0 and 1. The current question itself is never tried again.
		int nextQuestionIndex=findCurQuestionIndex()+1;
		
		
		int questionCount=questions.size();
		for(int i=nextQuestionIndex;i<questionCount;i++){
			QuestionVo item=questions.get(i);
			// A question still has work while fewer students are checked than have submitted.
			if(item.checkedStuCount<curHomeworkDetail.submitCount){
				QuestionDetail detail=new QuestionDetail(mContext);
				// Only the first question with work is requested. Its detail arrives later through
				// the listener, so true here means a question was found, not that it has loaded.
				detail.getQuestionDetail(curClassId, curHomeworkId, item.imgQuestionId,true);
				isFound=true;
				break;
			}
		}
		
		if(!isFound){
			// The bound of the second loop is the current index, so the wrap-around stops just
			// before the current question.
			questionCount=findCurQuestionIndex();
			for(int i=0;i<questionCount;i++){
				QuestionVo item=questions.get(i);
				if(item.checkedStuCount<curHomeworkDetail.submitCount){
					QuestionDetail detail=new QuestionDetail(mContext);
					detail.getQuestionDetail(curClassId, curHomeworkId, item.imgQuestionId,true);
					isFound=true;
					break;
				}	
			}
		}
		
		if(!isFound){
			Toast.makeText(mContext, "本次作业已经批改完成!", Toast.LENGTH_SHORT).show();
		}
		
		return isFound;
	}
	interface OnResultSelectListener{
		void OnResultSelected(StudentQuestionResult result);
	}
}
