/*
 * Keeps one process-wide store of the state the homework-checking screens share: the current
 * question's detail, the homework detail, the student result on screen, one contact row per
 * student, and the question and answer pictures. Storing a question detail rebuilds the contact
 * rows and empties the picture cache, so cached pictures belong to the question whose id is in
 * mQuestionId. clear resets everything, using -1 as the id when no question is stored.
 */
package com.syrorex.homework.checkhomework;

import android.graphics.Bitmap;

import com.syrorex.classes.contactsview.ContactsItem;
import com.syrorex.classes.homework.checkentry.TeacherHomeworkDetailVo;
import com.syrorex.network.respose.homework.StudentQuestionResult;
import com.syrorex.network.respose.homework.TeacherQuestionDetailVo;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCheckTempStorage {
	private TeacherQuestionDetailVo mQuestionDetailData;
	private StudentQuestionResult mCurStudentResult;
	private TeacherHomeworkDetailVo mHomeworkDetail;
	/**
	 * Id of the question the cached pictures belong to. The picture screen compares it with the
	 * stored detail before it reuses or fills the cache.
	 */
	public int mQuestionId;
	public Bitmap mOrginalBmp;
	public ArrayList<Bitmap> mStandardAnswersList=new ArrayList<Bitmap>();
	private List<ContactsItem> mContactList = new ArrayList<ContactsItem>();
	public void clear() {
		mQuestionDetailData = null;
		mCurStudentResult = null;
		mHomeworkDetail=null;
		mQuestionId=-1;
		mOrginalBmp=null;
		mStandardAnswersList.clear();
		mContactList.clear();
	}
	
	public StudentQuestionResult getmCurStudentResult() {
		return mCurStudentResult;
	}

	public void setmCurStudentResult(StudentQuestionResult mCurStudentResult) {
		this.mCurStudentResult = mCurStudentResult;
	}

	public TeacherHomeworkDetailVo getmHomeworkDetail() {
		return mHomeworkDetail;
	}

	public void setmHomeworkDetail(TeacherHomeworkDetailVo mHomeworkDetail) {
		this.mHomeworkDetail = mHomeworkDetail;
	}
	
	public TeacherQuestionDetailVo getmQuestionDetailData() {
		return mQuestionDetailData;
	}
	/**
	 * The detail must not be null, because initContactList reads its student results at once. The
	 * pictures are dropped so that they are fetched again for the new question.
	 */
	public void setmQuestionDetailData(TeacherQuestionDetailVo mQuestionDetailData) {
		this.mQuestionDetailData = mQuestionDetailData;
		initContactList(this.mQuestionDetailData,mContactList);
		mQuestionId=mQuestionDetailData.getImgQuestionId();
		mOrginalBmp=null;
		mStandardAnswersList.clear();
	}

	static HomeworkCheckTempStorage mSelf;
	
	/**
	 * Creates the instance on the first call and keeps it in a static field, so the stored state
	 * outlives each screen that uses it.
	 */
	public static HomeworkCheckTempStorage getInstance(){
		if(mSelf==null)
			mSelf=new HomeworkCheckTempStorage();
		return mSelf;
	}
	
	/**
	 * Empties the list first, then adds one row per student result in the server's order. The full
	 * portrait is used for both portrait sizes. userId holds the student id as a decimal string,
	 * which updateContactCheckedState parses back into an int.
	 */
	private void initContactList(TeacherQuestionDetailVo data,
			List<ContactsItem> listItems) {

		listItems.clear();
		List<StudentQuestionResult> listStus = data.getStudentResults();
		for (StudentQuestionResult stu : listStus) {
			ContactsItem item = new ContactsItem();

			item.firstLetter = stu.getStudentNameFirstLetter();
			item.name = stu.getStudentName();
			item.portrait = stu.getPortrait();
			item.portraitSmall = stu.getPortrait();
			item.state = stu.getCheckStatus();
			item.userId = String.valueOf(stu.getStudentUserId());
			item.wyId = null;

			listItems.add(item);
		}
	}

	public List<ContactsItem> getContactsList() {
		return mContactList;
	}
	
	/**
	 * Only the first row whose parsed userId equals stuId is changed. An unknown id changes
	 * nothing.
	 */
	public void updateContactCheckedState(int stuId, int state) {
		for (ContactsItem contact : mContactList) {
			int curStuId = Integer.valueOf(contact.userId);
			if (stuId == curStuId) {
				contact.state = state;
				break;
			}
		}
	}
	
	
	/**
	 * Returns null when no result has this id, or no question detail is stored.
	 */
	public StudentQuestionResult getQuestionResult(int resultId){
		StudentQuestionResult ret=null;
		if(mQuestionDetailData==null){
			return ret;
		}
		// Linear search that returns the first result with a matching id.
		List<StudentQuestionResult> listResults=mQuestionDetailData.getStudentResults();
		for(StudentQuestionResult result:listResults){
			if(result.getResultId()==resultId){
				ret=result;
				break;
			}
		}
		
		return ret;
	}
}
