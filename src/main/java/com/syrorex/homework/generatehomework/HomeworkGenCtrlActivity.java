/*
 * Drives homework creation from photos as a chain of child screens: picture capture, question
 * cutting, attribute setting and answer setting. Each screen is started for a result, and a cancel
 * at a step ends the flow. After capture, the captured pictures in the shared
 * HomeworkGenerateTempStorage are scaled to one width and stacked into a single image. That image
 * is saved locally and uploaded, and its URL is sent to the pre-cut service, whose rectangles are
 * stored and announced by local broadcast. The activity shows an empty layout, finishes when a
 * homework-released broadcast arrives, and clears the shared storage when destroyed.
 */
package com.syrorex.homework.generatehomework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.common.GetPictrueProcess;
import com.syrorex.common.OSSAdaptor;
import com.syrorex.common.StorageConfigure;
import com.syrorex.common.SystemMethod;
import com.syrorex.homework.data.AQAPair;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.homework.QuestionPreCutBean;
import com.syrorex.network.respose.homework.QuestionPreCutResponse;
import com.syrorex.network.service.homework.QuestionPreCutService;

import java.util.ArrayList;
import java.util.List;

/**
 * 利用图片生成作业的管理Activity。
 * 
 * */
public class HomeworkGenCtrlActivity extends BaseActivity
{
	public static final String EXTRE_OWNER_GEN_CONTROL = "PICTURE_HOMEWORK_GEN_CONTROL";
	public static final String EXTRE_PRECUT_RESULT = "EXTRE_PRECUT_RESULT";
	public static final String ACTION_PRECUT_RESULT_RECEIVE = "ACTION_PRECUT_RESULT_RECEIVE";/**预切题结果通知*/
	public static final String ACTION_PICTURE_UPLOAD_FAILED = "ACTION_PICTURE_UPLOAD_FAILED";/**上传图片失败*/

	private int REQUEST_CODE_GET_PICTURE = 17;/**拍照并裁剪*/
	private int REQUEST_CODE_CUT_QUESTION = 18;/**切分题*/
	private int REQUEST_CODE_SET_ATTR = 19;/**设置题目属性*/
	private int REQUEST_CODE_SET_ANSWER = 20;/**设置答案*/

	/**
	 * Registered in onCreate and unregistered in onDestroy; it is set to null after unregistering,
	 * and onDestroy checks for null first, so it is not unregistered twice.
	 */
	private GetPictureReceiver mPictureReceiver = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Capture and cutting need RESULT_OK to continue. Attribute setting continues on any
		// result except RESULT_CANCELED, and answer setting only reacts to RESULT_CANCELED.
		if (REQUEST_CODE_GET_PICTURE == requestCode)
		{
			if (RESULT_OK != resultCode)
			{
				finish();
				return;
			}
			// Without a picture there is nothing to cut: the flow ends here.
			if (HomeworkGenerateTempStorage.getInstance().getmPictureCaptured().isEmpty()) { finish(); return; }
			// The cutting screen is opened before the upload starts. The pre-cut rectangles arrive
			// only later, after the upload and the service call complete, through the
			// ACTION_PRECUT_RESULT_RECEIVE broadcast.
			startCutQuestion();
			
			/**上传大图到OSS*/
			uploadBigBmp2Oss();
		} else if (REQUEST_CODE_CUT_QUESTION == requestCode)
		{
			if (RESULT_OK != resultCode)
			{
				finish();
				return;
			}
			startSetQuestionAttr();
		} else if (REQUEST_CODE_SET_ATTR == requestCode)
		{
			// Any result except RESULT_CANCELED, including a custom code, moves on to the answer
			// screen.
			if(resultCode != RESULT_CANCELED)
			{
				startSetQuestionAnswer();
			}else
			{
				finish();
			}
		} else if (REQUEST_CODE_SET_ANSWER == requestCode)
		{
			// Only a cancel ends the flow here; otherwise the controller stays open until the
			// homework-released broadcast finishes it.
			if(resultCode == RESULT_CANCELED)
			{
				finish();
			}
		} else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 将拍摄的图片拼接成大图并上传到OSS，上传成功后请求预切题服务；没有图片时直接结束。
	 * */
	private void uploadBigBmp2Oss()
	{
		ArrayList<Bitmap> bmpList = HomeworkGenerateTempStorage.getInstance()
				.getmPictureCaptured();
		int count = bmpList.size();
		if (count == 0)
		{
			finish();
		} else
		{
			/**将所有的图片到拼接到一张大图片中*/
			String localFilePath = combine2BigBmp();
			/**上传大图到oss*/
			new OSSAdaptor(this, new OSSAdaptor.OnUploadSucc()
			{

				@Override
				public void OnUploadFileSucc(String fileUrl)
				{
					/**收到回调之后请求预切题服务*/
					startPreCutPicture(fileUrl);
				}

				@Override
				public void OnUploadFileFail()
				{
					// finish() only marks this activity to close, so its context can still be used
					// to send the failure broadcast to listeners for ACTION_PICTURE_UPLOAD_FAILED.
					finish();
					/**通知上传失败*/
					LocalBroadcastManager.getInstance(HomeworkGenCtrlActivity.this).sendBroadcast(new Intent(ACTION_PICTURE_UPLOAD_FAILED));
				}
			}, null).uploadOSSFile(1,
					localFilePath, "image/jpeg",
					"jpg");
			/**存储大图的本地路径*/
			HomeworkGenerateTempStorage.getInstance().setmLocalPictureFilePath(
					localFilePath);
		}
	}

	/**
	 * 开始执行预切题操作。该过程用户不可见，属于后台操作。
	 * */
	private void startPreCutPicture(String fileUrl)
	{
		// Only the uploaded image URL is set on the request, and the bean's toString() output is
		// what gets posted.
		QuestionPreCutBean bean = new QuestionPreCutBean();
		bean.setImg(fileUrl);

		QuestionPreCutService service = new QuestionPreCutService(this);
		service.setCallback(new IOpenApiDataServiceCallback<QuestionPreCutResponse>()
		{
			@Override
			public void onGetData(QuestionPreCutResponse data)
			{
				/** 预切题结果。包含大图和小图的信息。最终需要通过大图切割小图。
				 * <p>
				 * 同时将矩形边框数据缓存到内存中。
				 *  */

				HomeworkGenerateTempStorage.getInstance().setmBigBmpUrl(data.data.getImg());
				// The server's image URL and its rectangles are both stored before the broadcast,
				// so a receiver can read them from the storage as soon as it sees "true".
				HomeworkGenerateTempStorage.getInstance().setRectanglesServerCut(data.data.getRectangles());
				
				Intent intent = new Intent(ACTION_PRECUT_RESULT_RECEIVE);
				intent.putExtra(EXTRE_PRECUT_RESULT, "true");
				LocalBroadcastManager.getInstance(HomeworkGenCtrlActivity.this).sendBroadcast(intent);
			}

			@Override
			public void onGetError(int errorCode, String errorMsg,
					Throwable error)
			{
				/**错误信息也需要发广播类通知。*/
				Intent intent = new Intent(ACTION_PRECUT_RESULT_RECEIVE);
				// The extra is the string "false", not a boolean, matching the string "true" sent
				// on success.
				intent.putExtra(EXTRE_PRECUT_RESULT, "false");
				LocalBroadcastManager.getInstance(HomeworkGenCtrlActivity.this).sendBroadcast(intent);
				Toast.makeText(HomeworkGenCtrlActivity.this,
						"预切题失败：" + errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
		service.postAES(bean.toString(), false);
	}

	/**
	 * 开始题目属性设置操作。
	 * */
	private void startSetQuestionAttr()
	{
		List<AQAPair> questionDones = HomeworkGenerateTempStorage.getInstance()
				.getmQuestionsDone();
		int questionCount = questionDones.size();
		// With no cut questions the attribute screen is not started, and this activity neither
		// moves on nor finishes.
		if(questionCount == 0)
		{
			return;
		}
		// 设置属性页面
		Intent intent = new Intent();
		intent.setClass(this, HomeworkAttrSetActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SET_ATTR);
	}

	private void startSetQuestionAnswer()
	{
		// 设置答案页面
		Intent intent = new Intent();
		intent.setClass(this, HomeworkAnswerSetActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SET_ANSWER);
	}
	
	/**
	 * 估算当前输入图片列表合并成一张大图之后的大图的高度。
	 * */
	private int calculateBigBmpHeight(ArrayList<Bitmap> bmpList)
	{
		int allHeight = 0;
		for(Bitmap bmp:bmpList)
		{
			// Each picture is scaled to PICTURE_QUESTION_WIDTH, keeping its aspect ratio, and the
			// integer division rounds down. For example, a 1000x1500 picture at a width of 800
			// gives 1500*800/1000 = 1200, and a height of 1001 gives 800 after truncating 800.8. A
			// picture of width 0 would throw ArithmeticException.
			int oneHeight = (bmp.getHeight() * GetPictrueProcess.PICTURE_QUESTION_WIDTH) / bmp.getWidth();
			allHeight += oneHeight;
		}
		return allHeight;
	}
	/**
	 * 将手机摄像头拍摄到的图片拼接成一张图片。
	 * 
	 * @return 返回拼接后的大图的本地文件路径。
	 * */
	private String combine2BigBmp()
	{
		ArrayList<Bitmap> bmpList = HomeworkGenerateTempStorage.getInstance()
				.getmPictureCaptured();
		int height = calculateBigBmpHeight(bmpList);
		// A height of 0 makes createBitmap throw, so uploadBigBmp2Oss calls this only with a
		// non-empty list. RGB_565 keeps no alpha, so the stacked image has no transparency.
		Bitmap bigBmp = Bitmap.createBitmap(
				GetPictrueProcess.PICTURE_QUESTION_WIDTH, height,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bigBmp);
		int allHeight = 0;
		Rect rectSrc = new Rect();
		Rect rectDst = new Rect();
		for(Bitmap bmp:bmpList)
		{
			// This must use the same formula as calculateBigBmpHeight. If the strips added more
			// height than was measured, the last ones would be drawn past the bottom of the
			// canvas.
			int oneHeight = (bmp.getHeight() * GetPictrueProcess.PICTURE_QUESTION_WIDTH) / bmp.getWidth();
			rectSrc.left = 0;
			rectSrc.top = 0;
			rectSrc.right = bmp.getWidth();
			rectSrc.bottom = bmp.getHeight();
			
			rectDst.left = 0;
			// Strips are stacked top to bottom in list order, each starting where the previous one
			// ended.
			rectDst.top = allHeight;
			rectDst.right = GetPictrueProcess.PICTURE_QUESTION_WIDTH;
			rectDst.bottom = rectDst.top + oneHeight;
			// Drawing the full source rectangle into a destination of the target width scales the
			// picture; a null Paint draws with default settings.
			canvas.drawBitmap(bmp, rectSrc, rectDst, null);
			allHeight += oneHeight;
		}
		// 申请存储空间来存储拼接后的大图
		String localPath = StorageConfigure.generatePicFilePath();
		// The returned path is where the stacked image was written; uploadBigBmp2Oss both uploads
		// it and records it in the storage.
		SystemMethod.saveBitmap(localPath, bigBmp);
		return localPath;
	}
	
	/**
	 * An inner class, so that onReceive can call the outer activity's finish().
	 */
	class GetPictureReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();
			/**作业发布成功之后退出此一系列Activity。*/
			if (action != null
					&& "ACTION_HOMEWORK_RELEASED"
					.equals(action))
			{
				finish();
			}
		}

	}
	
	
	/**
	 * First step of the flow, started from onCreate; its result comes back under
	 * REQUEST_CODE_GET_PICTURE.
	 */
	private void startGetPictures()
	{
		Intent intent = new Intent(this,
				HomeworkGetPictureActivity.class);
		this.startActivityForResult(intent,
				REQUEST_CODE_GET_PICTURE);
	}

	private void startCutQuestion()
	{
		Intent intent = new Intent(this,
				HomeworkFrame2QuestionActivity.class);
		this.startActivityForResult(intent,
				REQUEST_CODE_CUT_QUESTION);
	}

	
	@Override
	protected int getContentLayout()
	{
		// The controller has no UI of its own; it only hosts the child screens.
		return R.layout.activity_empty;
	}

	@Override
	protected void findViewById()
	{

	}

	@Override
	protected void initView()
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/** 注册用于本Activity使用的Receiver */
		mPictureReceiver = new GetPictureReceiver();
		IntentFilter f = new IntentFilter();
		f.addAction("ACTION_HOMEWORK_RELEASED");
		// LocalBroadcastManager delivers only within this app's process.
		LocalBroadcastManager.getInstance(this).registerReceiver(mPictureReceiver, f);

		/** 开始拍摄图片 */
		startGetPictures();
	}

	@Override
	protected void onDestroy()
	{
		// The lists are emptied in place, so any screen still holding a reference to them sees
		// them empty.
		HomeworkGenerateTempStorage.getInstance().clear();
		if (mPictureReceiver != null)
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mPictureReceiver);
			mPictureReceiver = null;
		}

		super.onDestroy();

	}

	
}
