/*
 * Sends a teacher's action on one student result to the server: a score, a recommendation, or the
 * withdrawal of a recommendation. Each call builds a request bean and a service, registers a
 * callback, and posts the bean's string form. Only the two recommendation calls touch local state:
 * once the server answers with data, they set the isTeacherRecommended flag of the matching result
 * in the shared storage.
 */
package com.syrorex.homework.checkhomework;

import android.content.Context;

import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.homework.QuestionCancelRecommandedBean;
import com.syrorex.network.bean.homework.QuestionCheckBean;
import com.syrorex.network.bean.homework.QuestionRecommanedBean;
import com.syrorex.network.respose.CommonResponse;
import com.syrorex.network.respose.homework.StudentQuestionResult;
import com.syrorex.network.service.homework.QuestionCancelRecommanedService;
import com.syrorex.network.service.homework.QuestionCheckService;
import com.syrorex.network.service.homework.QuestionRecommanedService;

public class QuestionCheckTool {

	public void checkQuestion(Context ctx,
								int resultId,
								int score){
		// The score request carries only the result id and the score. Its callbacks are empty, so
		// neither success nor error changes the stored result or its check status.
		QuestionCheckBean checkBean=new QuestionCheckBean(resultId,score);
		QuestionCheckService checkService=new QuestionCheckService(ctx);
		
		checkService.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {
			
			@Override
			public void onGetData(CommonResponse data) {
				
			}
			
			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				
			}
		});
		checkService.postAES(checkBean.toString(), false);
	}
	
	/**
	 * resultId is final so that the callback, which runs after the reply, can capture it.
	 */
	public void recommanedQuestion(Context ctx,final int resultId){
		QuestionRecommanedBean bean=new QuestionRecommanedBean(resultId);
		QuestionRecommanedService recommandService=new QuestionRecommanedService(ctx);
		
		recommandService.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {
			
			@Override
			public void onGetData(CommonResponse data) {
				// Marks the stored result as recommended only after the server accepts; the stored
				// detail may have been replaced or cleared meanwhile, and then has no such result.
				StudentQuestionResult result = HomeworkCheckTempStorage.getInstance().getQuestionResult(resultId);
				if (null != result) {
					result.setIsTeacherRecommended(1);
				}
			}
			
			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				
			}
		});
		recommandService.postAES(bean.toString(), false);
	}
	
	public void cancelRecommanedQuestion(Context ctx,final int resultId){
		QuestionCancelRecommandedBean bean=new QuestionCancelRecommandedBean(resultId);
		QuestionCancelRecommanedService cancelRecommandService=new QuestionCancelRecommanedService(ctx);
		
		cancelRecommandService.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {
			
			@Override
			public void onGetData(CommonResponse data) {
				// Mirrors the recommendation: the flag goes back to 0 after the server accepts. A
				// result that is no longer in storage is skipped.
				StudentQuestionResult result = HomeworkCheckTempStorage.getInstance().getQuestionResult(resultId);
				if (null != result) {
					result.setIsTeacherRecommended(0);
				}
			}
			
			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				
			}
		});
		cancelRecommandService.postAES(bean.toString(), false);
	}
}
