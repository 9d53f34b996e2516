/*
 * Builds one answer-entry row for each question held in HomeworkGenerateTempStorage and writes the
 * user's input back into that question's AQAnswer. getCount reloads the question list from that
 * storage. getView picks a layout by answer type: four choice buttons, a true/false pair, or, for
 * fill-blank and open answers, an input button or a strip of picture thumbnails. Each row's
 * container is tagged with its position so click handlers can find the answer to update. Adding a
 * picture takes three activity results in order: getOnePicture records the question and opens the
 * picker, OnPictureGetted opens the crop screen, and OnPictureCrop appends the cropped path and
 * refreshes.
 */
package com.syrorex.homework.generatehomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrorex.R;
import com.syrorex.common.ViewUtil;
import com.syrorex.homework.PictureCropActivity;
import com.syrorex.homework.PictureGetActivity;
import com.syrorex.homework.PictureSelectActivity;
import com.syrorex.homework.data.AQAPair;
import com.syrorex.homework.data.AQAnswer;
import com.syrorex.homework.data.HomeworkContants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置答案 没有完成编辑之前的问题处理
 *
 */
public class AnswersSetAdapter extends BaseAdapter implements View.OnClickListener, 
HomeworkAnswerSetActivity.OnPictureGettedListener, HomeworkAnswerSetActivity.OnPictureCropListener{
	private Activity mActivity;
	private ListView mListview;

	private LayoutInflater mInflater;

	/**
	 * Reloaded on every getCount call. getView and the click handlers read it, so they depend on
	 * getCount having run first, which the list does before it asks for views.
	 */
	private List<AQAPair> mQuestionsDone;

	/**
	 * Set in getOnePicture before the picture flow starts, and read in OnPictureCrop; the cropped
	 * path goes to the question that was last tapped.
	 */
	private int mQuestionPosition; // 设置答案时需要首先保留占位信息

	public AnswersSetAdapter(Activity activity, ListView lv) {
		super();
		this.mActivity = activity;
		this.mListview = lv;
		mInflater = (LayoutInflater) this.mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		mQuestionsDone = HomeworkGenerateTempStorage.getInstance().getmQuestionsDone();
		return mQuestionsDone.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		// Fill-blank and open-answer questions share the picture-answer layout.
		switch (mQuestionsDone.get(position).answer.getType()) {
		case HomeworkContants.QUESTION_TYPE_CHOICE:
			view = newViewChoice(position);
			break;
		case HomeworkContants.QUESTION_TYPE_JUDGE:
			view = newViewJudge(position);
			break;
		case HomeworkContants.QUESTION_TYPE_FILLBLANK:
		case HomeworkContants.QUESTION_TYPE_ANSWER:
			view = newViewAnswer(position);
			break;
		default:// 默认按选择题显示
			view = newViewChoice(position);
			break;
		}


		return view;
	}

	private View newViewChoice(int position) {
		View v = mInflater.inflate(R.layout.homework_answerview_choice,
				mListview, false);
		((TextView) v.findViewById(R.id.question_number)).setText(
				String.valueOf(position+1) + ".");

		// setAnswerChoiceResult gets the position from the parent of the clicked button, so the
		// four buttons must be direct children of this tagged container.
		v.findViewById(R.id.lt_answerset_choice).setTag(
				Integer.valueOf(position));
		v.findViewById(R.id.answer_choice_a).setOnClickListener(this);
		v.findViewById(R.id.answer_choice_b).setOnClickListener(this);
		v.findViewById(R.id.answer_choice_c).setOnClickListener(this);
		v.findViewById(R.id.answer_choice_d).setOnClickListener(this);

		initViewChoiceContent(v, position);
		return v;
	}

	private void initViewChoiceContent(View v, int position) {
		AQAnswer answer = mQuestionsDone.get(position).answer;

		// Every flag set on the stored answer shows as a selected button, so more than one can
		// appear selected here, although a tap leaves only one.
		if(answer.A){
			v.findViewById(R.id.answer_choice_a).setSelected(true);
		}

		if(answer.B){
			v.findViewById(R.id.answer_choice_b).setSelected(true);
		}

		if(answer.C){
			v.findViewById(R.id.answer_choice_c).setSelected(true);		
		}

		if(answer.D){
			v.findViewById(R.id.answer_choice_d).setSelected(true);		
		}

	}

	private View newViewJudge(int position) {
		View v = mInflater.inflate(R.layout.homework_answerview_judge,
				mListview, false);
		((TextView) v.findViewById(R.id.question_number)).setText(
				String.valueOf(position+1) + ".");
		v.findViewById(R.id.lt_answerset_judge).setTag(
				Integer.valueOf(position));
		v.findViewById(R.id.answer_judge_true).setOnClickListener(this);
		v.findViewById(R.id.answer_judge_false).setOnClickListener(this);
		
		initViewJudgeContent(v, position);
		return v;
	}

	private void initViewJudgeContent(View v, int position) {
		// correct is 1 for true and 0 for false. Any other value, such as -1, leaves both buttons
		// unselected.
		int correct = mQuestionsDone.get(position).answer.correct;
		if(1 == correct){			
			v.findViewById(R.id.answer_judge_true).setSelected(true);
		}else if(0 == correct){
			v.findViewById(R.id.answer_judge_false).setSelected(true);
		}


	}

	private View newViewAnswer(int position) {
		ArrayList<String> pathList = mQuestionsDone.get(position).answer.answerBitmaps;
		int picCount = pathList.size();

		View v;
		if (picCount == 0) { // 没有图片时显示输入框
			v = mInflater.inflate(R.layout.homework_answerview_answer,
					mListview, false);
			v.findViewById(R.id.answer_input).setOnClickListener(this);

		} else { // 有了图片的情况下显示图片
			v = mInflater.inflate(R.layout.homework_answerview_answer_content,
					mListview, false);
			initViewAnswerContent(v, position);
			// Four pictures is the cap. At four or more the add button is hidden, so this row can
			// request no more pictures. For example, three paths show three thumbnails plus the
			// add button.
			if(picCount >= 4){
				v.findViewById(R.id.answer_add).setVisibility(View.GONE);
			}else{
				v.findViewById(R.id.answer_add).setVisibility(View.VISIBLE);
				v.findViewById(R.id.answer_add).setOnClickListener(this);

			}
		}

		((TextView) v.findViewById(R.id.question_number)).setText(
				String.valueOf(position+1) + ".");
		// getOnePicture reads this tag through the parent of answer_input or answer_add, so those
		// buttons must sit directly in this layout.
		v.findViewById(R.id.lt_answerset_answer).setTag(
				Integer.valueOf(position));

		return v;
	}

	private void initViewAnswerContent(View v, int position) {
		ArrayList<String> pathList = mQuestionsDone.get(position).answer.answerBitmaps;
		LinearLayout lt = (LinearLayout)v.findViewById(R.id.lt_answerset_answer);

		int index = 0;
		for(String path : pathList){
			ImageView imageView = (ImageView) mInflater.inflate(R.layout.homework_answerview_answer_image, lt, false);

			// Thumbnails are inserted from index 0 upward, so they come before children the layout
			// already holds, such as the add button.
			lt.addView(imageView, index);
			Glide.with(mActivity).load(new File(path)).into(imageView);

			// The tag holds both the question and the picture's slot, so the select screen can
			// address that single picture.
			imageView.setTag(new AnswerPictureTag(position, index));
			imageView.setOnClickListener(this);
			index++;
		}

	}

	/**
	 * 刷新答题的结果
	 * 
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.answer_input:// 以前内容为空，依然显示答案输入框
		case R.id.answer_add:
			getOnePicture(v);
			break;
		case R.id.answer_imageview:
			onAnswerPictureClicked(v);
			break;


		case R.id.answer_choice_a:
		case R.id.answer_choice_b:
		case R.id.answer_choice_c:
		case R.id.answer_choice_d:
			setAnswerChoiceResult(v);
			break;
		case R.id.answer_judge_true:
		case R.id.answer_judge_false:
			setAnswerJudgeResult(v);
			break;


		default:
			break;
		}
	}

	/**
	 * Opens the picture select screen for one existing thumbnail and passes its question and
	 * picture indices. The result returns to the activity under REQUEST_CODE_SELECT_PICTURE.
	 */
	private void onAnswerPictureClicked(View v) {
		AnswerPictureTag tag = (AnswerPictureTag) v.getTag();

		Intent intent = new Intent(mActivity, PictureSelectActivity.class);
		intent.putExtra(PictureSelectActivity.EXTRA_SELECT_TYPE, PictureSelectActivity.EXTRA_SELECT_TYPE_SET_ANSWER);
		intent.putExtra(PictureSelectActivity.EXTRA_QUESTION_POSITION, tag.questionIndex);
		intent.putExtra(PictureSelectActivity.EXTRA_PICTURE_POSITION, tag.answerIndex);
		mActivity.startActivityForResult(intent, HomeworkAnswerSetActivity.REQUEST_CODE_SELECT_PICTURE);		
	}

	/**
	 * Stores the tapped row's position before starting the picker, because the result arrives
	 * later through OnPictureGetted and OnPictureCrop, which carry no position.
	 */
	private void getOnePicture(View v) {
		LinearLayout lt = (LinearLayout) v.getParent();
		mQuestionPosition = (Integer) lt.getTag();
		Intent intent = new Intent(mActivity, PictureGetActivity.class);
		mActivity.startActivityForResult(intent, HomeworkAnswerSetActivity.REQUEST_CODE_GET_PICTURE);
	}

	private void setAnswerJudgeResult(View v) {
		LinearLayout lt = (LinearLayout) v.getParent();
		int position = (Integer) lt.getTag();
		// Clearing both buttons first makes the pair act as a single choice.
		lt.findViewById(R.id.answer_judge_false).setSelected(false);
		lt.findViewById(R.id.answer_judge_true).setSelected(false);

		v.setSelected(true);

		// -1 would be stored only for a view that is neither judge button.
		int result = -1;
		if(R.id.answer_judge_true == v.getId()){
			result = 1;// true
		}else if (R.id.answer_judge_false == v.getId()){
			result = 0;// false
		}

		mQuestionsDone.get(position).answer.correct = result;
	}

	private void setAnswerChoiceResult(View v) {
		LinearLayout lt = (LinearLayout) v.getParent();
		int position = (Integer) lt.getTag();
		// Clearing all four buttons and then selecting the tapped one keeps one option chosen.
		// setAnswerStringChoice then copies the four button states into A to D.
		lt.findViewById(R.id.answer_choice_a).setSelected(false);
		lt.findViewById(R.id.answer_choice_b).setSelected(false);
		lt.findViewById(R.id.answer_choice_c).setSelected(false);
		lt.findViewById(R.id.answer_choice_d).setSelected(false);

		v.setSelected(true);

		setAnswerStringChoice(lt, position);
	}

	private void setAnswerStringChoice(LinearLayout lt, int position) {
		AQAnswer answer = mQuestionsDone.get(position).answer;

		// Each flag is set from ViewUtil.getStatusSelected on its own button, read after
		// setAnswerChoiceResult has left only the tapped button selected.
		if(ViewUtil.getStatusSelected(lt.findViewById(R.id.answer_choice_a))){
			answer.A = true;
		}else{

			answer.A = false;
		}

		if(ViewUtil.getStatusSelected(lt.findViewById(R.id.answer_choice_b))){
			answer.B = true;
		}else{
			answer.B = false;
		}

		if(ViewUtil.getStatusSelected(lt.findViewById(R.id.answer_choice_c))){
			answer.C = true;
		}else{
			answer.C = false;
		}

		if(ViewUtil.getStatusSelected(lt.findViewById(R.id.answer_choice_d))){
			answer.D = true;
		}else{
			answer.D = false;
		}

	}

	@Override
	public void OnPictureGetted(String filePath) {
		//跳转截图界面
		Intent intent = new Intent(mActivity, PictureCropActivity.class);
		// The source image path is passed under this key. The crop result returns to the activity
		// as REQUEST_CODE_CROP_PICTURE.
		intent.putExtra("EXTRA_ORIGIN_FILE_PATH", filePath);
		mActivity.startActivityForResult(intent, HomeworkAnswerSetActivity.REQUEST_CODE_CROP_PICTURE);
	}

	@Override
	public void OnPictureCrop(String path) {
		// Relies on mQuestionPosition having been set by the getOnePicture call that began this
		// get, crop and return sequence.
		mQuestionsDone.get(mQuestionPosition).answer.answerBitmaps.add(path);
		// The refresh rebuilds the row, so a question's first picture switches it from the input
		// layout to the thumbnail layout.
		notifyDataSetChanged();
	}

	/**
	 * Tag for a thumbnail: questionIndex is the row position and answerIndex is the picture's
	 * place in answerBitmaps.
	 */
	class AnswerPictureTag{
		public int questionIndex;
		public int answerIndex;
		public AnswerPictureTag(int questionIndex, int answerIndex){
			this.questionIndex = questionIndex;
			this.answerIndex = answerIndex;
		}
	}

}
