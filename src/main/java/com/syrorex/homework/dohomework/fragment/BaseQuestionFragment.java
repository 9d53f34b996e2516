package com.syrorex.homework.dohomework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrorex.R;
import com.syrorex.homework.dohomework.OnFragmentResultListener;

/**
 * One question on a page: the question's picture plus the answer area of the subclass's layout.
 * The pager hands each page its data through the setters before it is shown; the page keeps it,
 * and the answers it reports, across a re-created view or activity.
 */
public abstract class BaseQuestionFragment extends Fragment {

	private static final String KEY_INDEX = "question-index";
	private static final String KEY_ANSWERS = "question-answers";
	private static final String KEY_IMG_URL = "question-img-url";
	private static final String KEY_TYPE = "question-type";
	private static final String KEY_HOMEWORK_ID = "question-homework-id";

	/** The page's view, made once and handed out again when the pager re-creates the page's view. */
	protected View rootView;

	/**
	 * The question's picture: R.id.iv_question of the layout, or a view of its own (with no parent)
	 * when the layout has none, so a subclass may place it where it likes.
	 */
	protected ImageView ivQuestion;

	/** Position of the question in the homework. */
	protected int index;

	/** The answers given so far, null while unanswered. */
	protected String[] answers;

	protected int questionType;

	protected String imgUrl;

	protected String imgHomeworkId;

	/** Where the page reports its answers; it also keeps {@link #answers} up to date. */
	protected OnFragmentResultListener listener;

	private OnFragmentResultListener resultListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This restores what the setters gave, which a re-created page would otherwise lack.
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt(KEY_INDEX);
			answers = savedInstanceState.getStringArray(KEY_ANSWERS);
			imgUrl = savedInstanceState.getString(KEY_IMG_URL);
			questionType = savedInstanceState.getInt(KEY_TYPE);
			imgHomeworkId = savedInstanceState.getString(KEY_HOMEWORK_ID);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// a page the system re-created after the activity was killed gets no setListener call
		if (resultListener == null && activity instanceof OnFragmentResultListener) {
			setListener((OnFragmentResultListener) activity);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated, and initView run, only once per fragment instance. A kept view may
		// still sit in the old container. A view with a parent cannot be added again, so it is
		// detached first.
		if (rootView == null) {
			rootView = inflater.inflate(getContentLayout(), container, false);
			initView();
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_INDEX, index);
		// answers may be null. The Bundle keeps the null, and onCreate gets it back.
		outState.putStringArray(KEY_ANSWERS, answers);
		outState.putString(KEY_IMG_URL, imgUrl);
		outState.putInt(KEY_TYPE, questionType);
		outState.putString(KEY_HOMEWORK_ID, imgHomeworkId);
	}

	/** Finds the question's picture and loads it; subclasses look up their own views after this. */
	protected void initView() {
		View view = rootView.findViewById(R.id.iv_question);
		if (view instanceof ImageView) {
			ivQuestion = (ImageView) view;
		} else {
			ivQuestion = new ImageView(getActivity());
			ivQuestion.setAdjustViewBounds(true);
		}
		// Without a URL nothing is loaded and the picture stays empty.
		if (!TextUtils.isEmpty(imgUrl)) {
			Glide.with(this).load(imgUrl).into(ivQuestion);
		}
	}

	/** The layout of the page. */
	protected abstract int getContentLayout();

	/** Shows {@link #answers} again in the answer area. */
	public abstract void recoverView();

	public void setIndex(int index) {
		this.index = index;
	}

	public void setAnswers(String[] answers) {
		this.answers = answers;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public void setImgHomeworkId(String imgHomeworkId) {
		this.imgHomeworkId = imgHomeworkId;
	}

	/**
	 * The listener handed to subclasses is a wrapper around resultListener. Subclasses should
	 * report through listener so that answers stays current.
	 */
	public void setListener(OnFragmentResultListener resultListener) {
		this.resultListener = resultListener;
		this.listener = new OnFragmentResultListener() {
			@Override
			public void onFragmentResult(int questionIndex, String[] answer, boolean isSkip) {
				// Only a report for this page's own index updates answers. Reports for other
				// questions are just passed on.
				if (questionIndex == index) {
					answers = answer;
				}
				// resultListener is read when a report arrives, so the report goes to the listener
				// set most recently.
				BaseQuestionFragment.this.resultListener.onFragmentResult(questionIndex, answer, isSkip);
			}
		};
	}
}
