/*
 * Fetches the detail of one question for a class and homework, stores it in the shared temp
 * storage, and then passes it to the context. The context is cast to OnQuestionDetailListener
 * without a check, so it must implement that interface. forceCheck is passed through unchanged.
 */
package com.syrorex.homework.checkhomework;

import android.content.Context;

import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.homework.QuestionDetailBean;
import com.syrorex.network.respose.homework.QuestionDetailResponse;
import com.syrorex.network.respose.homework.TeacherQuestionDetailVo;
import com.syrorex.network.service.homework.QuestionDetailService;

public class QuestionDetail {
	private Context mContext;

	public QuestionDetail(Context ctx) {
		mContext = ctx;
	}

	void getQuestionDetail(int classId, int homeworkId, int questionId,
			final boolean forceCheck) {
		QuestionDetailBean detailBean = new QuestionDetailBean(classId,
				homeworkId, questionId);
		QuestionDetailService detailService = new QuestionDetailService(
				mContext);

		detailService
				.setCallback(new IOpenApiDataServiceCallback<QuestionDetailResponse>() {

					@Override
					public void onGetError(int errorCode, String errorMsg,
							Throwable error) {
						// On failure the user sees only a toast with the server's message. The
						// storage and the listener are left untouched.
						UIUtils.showToast(mContext, errorMsg);
					}

					@Override
					public void onGetData(QuestionDetailResponse data) {
						TeacherQuestionDetailVo detail = data.data
								.getTeacherQuestionDetailVo();
						// The detail is stored before the listener is called. This rebuilds the
						// contact rows and resets the picture cache, so the listener can already
						// read the new state from storage.
						HomeworkCheckTempStorage.getInstance().setmQuestionDetailData(detail);
						((OnQuestionDetailListener) mContext).onQuestionDetailGet(detail,forceCheck);
					}
				});

		detailService.postAES(detailBean.toString(), false);
	}

	interface OnQuestionDetailListener{
		void onQuestionDetailGet(TeacherQuestionDetailVo detail,boolean forceUpdate);
	}
}
