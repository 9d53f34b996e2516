/*
 * Shows a checked homework's questions split into four stacked levels, named 100, 75, 50 and 25,
 * each a grid of cells with a question's orderIndex and a pie chart of its scoreRate. The base
 * class drives the lifecycle: getContentLayout supplies the layout, and initView binds the views,
 * adapters and overlay tap handlers and then calls initData. dataReceivedAction later refills the
 * four lists behind the adapters. One level is shown at a time, and flag records which. Tapping
 * another level's shaded overlay slides the levels between the old and new one, moves the shade,
 * and updates the green frame and divider markers.
 */
package com.syrorex.classes.homework.result;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.classes.beans.Question;
import com.syrorex.classes.beans.QuestionScoreRateDistribution;
import com.syrorex.classes.beans.TeacherCheckedHomeworkDetailVo;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.widget.chart.model.PieChartData;
import com.syrorex.widget.chart.model.SliceValue;
import com.syrorex.widget.chart.util.ChartUtils;
import com.syrorex.widget.chart.view.ErrorRatePieChartView;
import com.syrorex.widget.chart.view.PieChartView;
import com.syrorex.widget.percent.PercentFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ErrorRateFragment 错误率界面
 * 
 */
public class ErrorRateFragment extends BaseResultFragment implements OnClickListener {

	/**
	 * Only the 25, 50 and 75 bodies are ever animated; linearLayout100 never moves, so level 100
	 * keeps its place and the others slide relative to it.
	 */
	private LinearLayout linearLayout100, linearLayout75, linearLayout50, linearLayout25;// 外包层

	/**
	 * Parent of all levels; its height times PROPORTION is the pixel distance a body and its
	 * overlay are moved when a slide ends.
	 */
	private PercentFrameLayout layoutAll;

	/**
	 * Divider markers, one set per level: showDivide shows the image for the current level and the
	 * circle and line for every other level.
	 */
	private ImageView divideImage100, divideImage75, divideImage50, divideImage25;

	private View divideCircle100, divideCircle75, divideCircle50, divideCircle25;

	private View viewLine100, viewLine75, viewLine50, viewLine25;

	/**
	 * Shade overlays, one per level, laid over that level's body and moved with it. A shaded
	 * overlay is also the tap target that selects its level, while the current level's overlay is
	 * GONE.
	 */
	private FrameLayout frameLayout100, frameLayout75, frameLayout50, frameLayout25;

	private GridView gridView100, gridView75, gridView50, gridView25;

	/**
	 * Frames whose background resetBackView paints green for the current level and gray for the
	 * rest.
	 */
	private View view100, view75, view50, view25;

	/**
	 * Backing lists shared by reference with the matching adapters; dataReceivedAction refills
	 * them in place, so the adapters never get new lists.
	 */
	private List<Question> list100;

	private List<Question> list75;

	private List<Question> list50;

	private List<Question> list25;

	private GridViewAdapter adapter100, adapter75, adapter50, adapter25;

	/**
	 * Holds one of the SHOW constants. It changes only in initData and the overlay tap handlers,
	 * after resetBackView and showDivide run, because both do nothing when their index already
	 * equals flag.
	 */
	private int flag = 0;// 当前显示层级

	/**
	 * Level indices in stacking order from 25 to 100. While level N is shown, every level before N
	 * in this order sits one step down and the rest do not; for example, showing 75 leaves 25 and
	 * 50 down and 75 and 100 in place.
	 */
	private static final int SHOW25 = 0;

	private static final int SHOW50 = 1;

	private static final int SHOW75 = 2;

	private static final int SHOW100 = 3;

	/**
	 * Peak alpha of a shade overlay; setViewShadow fades up to it and holds it there.
	 */
	private float shadowRatio = 0.75f;

	/**
	 * Step size as a fraction. The slide animation moves a body by half its own height, and
	 * onAnimationEndAction moves the body and its overlay by half of layoutAll's height and shifts
	 * their top margin percent by 0.5.
	 */
	private static final float PROPORTION = 0.5f;

	private static final int DIRECTION_DOWN = 0;

	private static final int DIRECTION_UP = 1;

	/**
	 * Milliseconds used by both the slide and the fade animations.
	 */
	private static final int DURATION = 300;

	private Logger logger = AndroidLogger.getLogger(getClass().getSimpleName());

	/**
	 * Needs every view bound first, so it runs only at the end of initView; it sets the starting
	 * shades, frames and markers before any tap can occur.
	 */
	private void initData() {
		// Level 25 is the starting level: every other overlay starts shaded, and level 25 is
		// uncovered and highlighted as a tap on it would. resetBackView and showDivide return early
		// for the current flag, so flag is set only after them.
		flag = -1;
		setViewShadow(frameLayout100);
		setViewShadow(frameLayout75);
		setViewShadow(frameLayout50);
		resetBackView(SHOW25);
		showDivide(SHOW25);
		flag = SHOW25;
		clearViewShadow(frameLayout25);
	}

	/**
	 * Resets all four markers to circle and line shown and image hidden, then swaps the chosen
	 * level to its image. The line goes GONE and frees its space, while the circle is INVISIBLE
	 * and keeps its space. An index outside the SHOW constants leaves every level showing a circle
	 * and a line.
	 */
	private void showDivide(int index) {
		if (flag == index) {
			return;
		}
		divideCircle25.setVisibility(View.VISIBLE);
		divideCircle50.setVisibility(View.VISIBLE);
		divideCircle75.setVisibility(View.VISIBLE);
		divideCircle100.setVisibility(View.VISIBLE);
		viewLine100.setVisibility(View.VISIBLE);
		viewLine75.setVisibility(View.VISIBLE);
		viewLine50.setVisibility(View.VISIBLE);
		viewLine25.setVisibility(View.VISIBLE);
		divideImage25.setVisibility(View.INVISIBLE);
		divideImage50.setVisibility(View.INVISIBLE);
		divideImage75.setVisibility(View.INVISIBLE);
		divideImage100.setVisibility(View.INVISIBLE);
		switch (index) {
		case SHOW100:
			viewLine100.setVisibility(View.GONE);
			divideCircle100.setVisibility(View.INVISIBLE);
			divideImage100.setVisibility(View.VISIBLE);
			break;
		case SHOW75:
			viewLine75.setVisibility(View.GONE);
			divideCircle75.setVisibility(View.INVISIBLE);
			divideImage75.setVisibility(View.VISIBLE);
			break;
		case SHOW50:
			viewLine50.setVisibility(View.GONE);
			divideCircle50.setVisibility(View.INVISIBLE);
			divideImage50.setVisibility(View.VISIBLE);
			break;
		case SHOW25:
			viewLine25.setVisibility(View.GONE);
			divideCircle25.setVisibility(View.INVISIBLE);
			divideImage25.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Slides linearLayout25 down or up by half its own height over DURATION. Only the body runs
	 * the animation; its overlay frameLayout25 jumps to the new place when the slide ends.
	 * animate50 and animate75 differ only in the body and overlay they pass on.
	 */
	private void animate25(final int direction) {
		TranslateAnimation transAnimation = null;
		if (direction == DIRECTION_DOWN) {
			transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, PROPORTION);
		} else {
			transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -PROPORTION);
		}
		transAnimation.setDuration(DURATION);
		transAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Disables every grid and overlay so that no second level change can start
				// mid-slide.
				setLayoutClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Turns the visual offset into a real layout change; without it the body would
				// snap back to its old place once the animation ends.
				onAnimationEndAction(linearLayout25, frameLayout25, direction);
			}
		});
		linearLayout25.startAnimation(transAnimation);
	}

	/**
	 * Same as animate25, for linearLayout50 and frameLayout50; used whenever the shown level
	 * crosses level 50.
	 */
	private void animate50(final int direction) {
		TranslateAnimation transAnimation = null;
		if (direction == DIRECTION_DOWN) {
			transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, PROPORTION);
		} else {
			transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -PROPORTION);
		}
		transAnimation.setDuration(DURATION);
		transAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setLayoutClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onAnimationEndAction(linearLayout50, frameLayout50, direction);
			}
		});

		linearLayout50.startAnimation(transAnimation);
	}

	/**
	 * Same as animate25, for linearLayout75 and frameLayout75; used whenever the shown level moves
	 * to or from 100.
	 */
	private void animate75(final int direction) {
		TranslateAnimation transAnimation = null;
		if (direction == DIRECTION_DOWN) {
			transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, PROPORTION);
		} else {
			transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -PROPORTION);
		}
		transAnimation.setDuration(DURATION);
		transAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setLayoutClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onAnimationEndAction(linearLayout75, frameLayout75, direction);
			}
		});

		linearLayout75.startAnimation(transAnimation);
	}

	/**
	 * Commits a finished slide by shifting the body and its overlay by half of layoutAll's height.
	 * Example: with layoutAll 800 px tall and the body's top at 120, DIRECTION_DOWN places both at
	 * top 520 and adds 0.5 to each top margin percent; DIRECTION_UP subtracts the same amounts.
	 */
	private void onAnimationEndAction(LinearLayout linearLayout, FrameLayout frameLayout, int direction) {
		int left = linearLayout.getLeft();
		int width = linearLayout.getWidth();
		int height = linearLayout.getHeight();
		int frameLeft = frameLayout.getLeft();
		// Bounds are read before this; clearing drops the translation so that the layout call
		// below places the view with no added offset.
		linearLayout.clearAnimation();
		if (direction == DIRECTION_DOWN) {
			int top = linearLayout.getTop() + (int) (layoutAll.getHeight() * PROPORTION);
			// Updating the percent keeps the new position through later layout passes, while the
			// direct layout() call applies it at once.
			PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) linearLayout.getLayoutParams();
			params.mPercentLayoutInfo.topMarginPercent.percent = params.mPercentLayoutInfo.topMarginPercent.percent
					+ PROPORTION;
			linearLayout.setLayoutParams(params);
			linearLayout.layout(left, top, left + width, top + height);

			PercentFrameLayout.LayoutParams paramsF = (PercentFrameLayout.LayoutParams) frameLayout.getLayoutParams();
			paramsF.mPercentLayoutInfo.topMarginPercent.percent = paramsF.mPercentLayoutInfo.topMarginPercent.percent
					+ PROPORTION;
			frameLayout.setLayoutParams(paramsF);
			// The overlay is given the body's top, width and height at its own left edge, so it
			// covers the body's new rectangle.
			frameLayout.layout(frameLeft, top, frameLeft + width, top + height);
		} else {
			int top = linearLayout.getTop() - (int) (layoutAll.getHeight() * PROPORTION);
			PercentFrameLayout.LayoutParams params = (PercentFrameLayout.LayoutParams) linearLayout.getLayoutParams();
			params.mPercentLayoutInfo.topMarginPercent.percent = params.mPercentLayoutInfo.topMarginPercent.percent
					- PROPORTION;
			linearLayout.setLayoutParams(params);
			linearLayout.layout(left, top, left + width, top + height);
			PercentFrameLayout.LayoutParams paramsF = (PercentFrameLayout.LayoutParams) frameLayout.getLayoutParams();
			paramsF.mPercentLayoutInfo.topMarginPercent.percent = paramsF.mPercentLayoutInfo.topMarginPercent.percent
					- PROPORTION;
			frameLayout.setLayoutParams(paramsF);
			frameLayout.layout(frameLeft, top, frameLeft + width, top + height);
		}
		// Taps come back on as soon as this slide ends.
		setLayoutClickable(true);
	}

	/**
	 * Enables or disables all four grids and all four overlays together; called with false when
	 * any slide starts and with true when one ends.
	 */
	private void setLayoutClickable(boolean able) {
		gridView100.setEnabled(able);
		gridView75.setEnabled(able);
		gridView50.setEnabled(able);
		gridView25.setEnabled(able);
		frameLayout100.setEnabled(able);
		frameLayout75.setEnabled(able);
		frameLayout50.setEnabled(able);
		frameLayout25.setEnabled(able);
	}


	/**
	 * Paints every frame gray, then the chosen level's frame green. Like showDivide, it returns
	 * early when index equals flag, so it must run before flag changes.
	 */
	private void resetBackView(int index){
		if (flag == index) {
			return;
		} else {
			view100.setBackgroundResource(R.drawable.frame_gray);
			view75.setBackgroundResource(R.drawable.frame_gray);
			view50.setBackgroundResource(R.drawable.frame_gray);
			view25.setBackgroundResource(R.drawable.frame_gray);
			switch (index) {
			case SHOW100:
				view100.setBackgroundResource(R.drawable.frame_green);
				break;
			case SHOW75:
				view75.setBackgroundResource(R.drawable.frame_green);

				break;
			case SHOW50:
				view50.setBackgroundResource(R.drawable.frame_green);
				break;
			case SHOW25:
				view25.setBackgroundResource(R.drawable.frame_green);

				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void dataReceivedAction(TeacherCheckedHomeworkDetailVo vo) {
		// Distribution entries 0, 1, 2 and 3 feed levels 100, 75, 50 and 25. The list needs at
		// least four entries, or get throws IndexOutOfBoundsException.
		List<QuestionScoreRateDistribution> questionScoreRateDistributions = vo.questionScoreRateDistributions;

		List<Question> question100 = questionScoreRateDistributions.get(0).questions;
		// A null or empty bucket is skipped, so that level keeps whatever it showed before instead
		// of being emptied.
		if (question100 != null && question100.size() != 0) {
			list100.clear();
			list100.addAll(question100);
			// The adapter shares list100, so this notification redraws the grid from the new
			// contents.
			adapter100.notifyDataSetChanged();
		}

		List<Question> question75 = questionScoreRateDistributions.get(1).questions;
		if (question75 != null && question75.size() != 0) {
			list75.clear();
			list75.addAll(question75);
			adapter75.notifyDataSetChanged();
		}

		List<Question> question50 = questionScoreRateDistributions.get(2).questions;
		if (question50 != null && question50.size() != 0) {
			list50.clear();
			list50.addAll(question50);
			adapter50.notifyDataSetChanged();
		}

		List<Question> question25 = questionScoreRateDistributions.get(3).questions;
		if (question25 != null && question25.size() != 0) {
			list25.clear();
			list25.addAll(question25);
			adapter25.notifyDataSetChanged();
		}
	}

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_error_rate;
	}

	@Override
	protected void initView() {
		// All fields the other methods rely on are assigned in this method, which finishes by
		// calling initData.
		linearLayout100 = (LinearLayout) rootView.findViewById(R.id.linearLayout100);
		linearLayout75 = (LinearLayout) rootView.findViewById(R.id.linearLayout75);
		linearLayout50 = (LinearLayout) rootView.findViewById(R.id.linearLayout50);
		linearLayout25 = (LinearLayout) rootView.findViewById(R.id.linearLayout25);

		frameLayout100 = (FrameLayout) rootView.findViewById(R.id.frameLayout100);
		frameLayout75 = (FrameLayout) rootView.findViewById(R.id.frameLayout75);
		frameLayout50 = (FrameLayout) rootView.findViewById(R.id.frameLayout50);
		frameLayout25 = (FrameLayout) rootView.findViewById(R.id.frameLayout25);

		layoutAll = (PercentFrameLayout) rootView.findViewById(R.id.layout_all);

		divideImage100 = (ImageView) rootView.findViewById(R.id.divide_image100);
		divideImage75 = (ImageView) rootView.findViewById(R.id.divide_image75);
		divideImage50 = (ImageView) rootView.findViewById(R.id.divide_image50);
		divideImage25 = (ImageView) rootView.findViewById(R.id.divide_image25);

		divideCircle100 = rootView.findViewById(R.id.divide_circle100);
		divideCircle75 = rootView.findViewById(R.id.divide_circle75);
		divideCircle50 = rootView.findViewById(R.id.divide_circle50);
		divideCircle25 = rootView.findViewById(R.id.divide_circle25);

		viewLine100 = rootView.findViewById(R.id.divide_line100);
		viewLine75 = rootView.findViewById(R.id.divide_line75);
		viewLine50 = rootView.findViewById(R.id.divide_line50);
		viewLine25 = rootView.findViewById(R.id.divide_line25);

		linearLayout25.setOnClickListener(this);
		linearLayout50.setOnClickListener(this);
		linearLayout75.setOnClickListener(this);
		linearLayout100.setOnClickListener(this);

		gridView100 = (GridView) rootView.findViewById(R.id.gridview100);
		gridView75 = (GridView) rootView.findViewById(R.id.gridview75);
		gridView50 = (GridView) rootView.findViewById(R.id.gridview50);
		gridView25 = (GridView) rootView.findViewById(R.id.gridview25);

		// A transparent selector keeps grid cells from drawing a press or selection highlight.
		gridView100.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView75.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView50.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView25.setSelector(new ColorDrawable(Color.TRANSPARENT));

		view100 = rootView.findViewById(R.id.view100);
		view75 = rootView.findViewById(R.id.view75);
		view50 = rootView.findViewById(R.id.view50);
		view25 = rootView.findViewById(R.id.view25);

		list100 = new ArrayList<Question>();
		list75 = new ArrayList<Question>();
		list50 = new ArrayList<Question>();
		list25 = new ArrayList<Question>();

		adapter100 = new GridViewAdapter(list100);
		adapter75 = new GridViewAdapter(list75);
		adapter50 = new GridViewAdapter(list50);
		adapter25 = new GridViewAdapter(list25);

		gridView100.setAdapter(adapter100);
		gridView75.setAdapter(adapter75);
		gridView50.setAdapter(adapter50);
		gridView25.setAdapter(adapter25);

		gridView25.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		gridView50.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		gridView75.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		gridView100.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		frameLayout100.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting 100 moves down every level that is still up: 50 and 75 when coming
				// from 50, only 75 from 75, and all three from 25. The old level's overlay is
				// shaded and the new level's overlay is cleared.
				if(SHOW100 == flag){
					return;
				}
				if (SHOW50 == flag) {
					animate50(DIRECTION_DOWN);
					animate75(DIRECTION_DOWN);
					setViewShadow(frameLayout50);
				} else if (SHOW75 == flag) {
					animate75(DIRECTION_DOWN);
					setViewShadow(frameLayout75);
				} else {
					animate25(DIRECTION_DOWN);
					animate50(DIRECTION_DOWN);
					animate75(DIRECTION_DOWN);
					setViewShadow(frameLayout25);
				}
				// These run before flag is updated, so their early-return check compares against
				// the old level.
				resetBackView(SHOW100);
				showDivide(SHOW100);
				flag = SHOW100;

				clearViewShadow(frameLayout100);
			}
		});

		frameLayout75.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting 75 from 50 moves 50 down, from 100 moves 75 up, and from 25 moves 25
				// and 50 down.
				if (SHOW75 == flag) {
					return;
				}
				if (SHOW50 == flag) {
					animate50(DIRECTION_DOWN);
					setViewShadow(frameLayout50);
				} else if (SHOW100 == flag) {
					animate75(DIRECTION_UP);
					setViewShadow(frameLayout100);
				} else {
					animate25(DIRECTION_DOWN);
					animate50(DIRECTION_DOWN);
					setViewShadow(frameLayout25);
				}
				resetBackView(SHOW75);
				showDivide(SHOW75);
				flag = SHOW75;

				clearViewShadow(frameLayout75);
			}
		});

		frameLayout50.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting 50 from 75 moves 50 up, from 100 moves 50 and 75 up, and from 25 moves
				// only 25 down.
				if (SHOW50 == flag) {
					return;
				}
				if (SHOW75 == flag) {
					animate50(DIRECTION_UP);
					setViewShadow(frameLayout75);
				} else if (SHOW100 == flag) {
					animate50(DIRECTION_UP);
					animate75(DIRECTION_UP);
					setViewShadow(frameLayout100);
				} else {
					animate25(DIRECTION_DOWN);
					setViewShadow(frameLayout25);
				}
				resetBackView(SHOW50);
				showDivide(SHOW50);
				flag = SHOW50;
				showDivide(flag);

				clearViewShadow(frameLayout50);
			}
		});

		frameLayout25.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting 25 moves up every level that is down: 25 when coming from 50, 25 and
				// 50 from 75, and all three from 100.
				if (SHOW25 == flag) {
					return;
				}
				if (SHOW50 == flag) {
					animate25(DIRECTION_UP);
					setViewShadow(frameLayout50);
				} else if (SHOW75 == flag) {
					animate25(DIRECTION_UP);
					animate50(DIRECTION_UP);
					setViewShadow(frameLayout75);
				} else {
					animate25(DIRECTION_UP);
					animate50(DIRECTION_UP);
					animate75(DIRECTION_UP);
					setViewShadow(frameLayout100);
				}

				resetBackView(SHOW25);
				showDivide(SHOW25);
				flag = SHOW25;
				clearViewShadow(frameLayout25);
			}
		});
		initData();
	}

	/**
	 * Makes the overlay visible and fades it from clear to shadowRatio. fillAfter keeps it at that
	 * alpha after DURATION, because the animation sets the shade rather than the view's own alpha.
	 */
	private void setViewShadow(View view) {
		view.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0f, shadowRatio);
		animation.setDuration(DURATION);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	/**
	 * Hides the overlay with GONE at once, which also stops it taking taps for the level now
	 * shown.
	 */
	private void clearViewShadow(View view) {
		view.setVisibility(View.GONE);
		AlphaAnimation animation = new AlphaAnimation(shadowRatio, 0f);
		animation.setDuration(DURATION);
		view.startAnimation(animation);
	}

	/**
	 * Adapter over one level's list, which it holds by reference; an item's position doubles as
	 * its id, and every cell is enabled.
	 */
	class GridViewAdapter extends BaseAdapter {
		private List<Question> list;

		public GridViewAdapter(List<Question> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled with a ViewHolder stored in the view tag, so findViewById runs
			// only when a cell is first inflated.
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_gridview, parent, false);
				holder.tvQuestionTitle = (TextView) convertView.findViewById(R.id.tv_question_title);
				holder.chartView = (ErrorRatePieChartView) convertView.findViewById(R.id.chart);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// orderIndex is turned into text by string concatenation.
			holder.tvQuestionTitle.setText(list.get(position).orderIndex + "");
			// The pie is rebuilt on every bind, so a recycled cell never keeps the previous
			// question's chart.
			generateData(holder.chartView, list.get(position).scoreRate);
			return convertView;
		}

		/**
		 * Generates values for PieChartData.
		 */
		private void generateData(PieChartView chart, float rightPercent) {
			// Builds a green slice for rightPercent and a gray slice for the rest of 100, so
			// rightPercent is read on a 0 to 100 scale. Example: 62.5 gives slices of 62.5 and
			// 37.5, and the centre text reads 62% because the int cast truncates.
			List<SliceValue> values = new ArrayList<SliceValue>();
			SliceValue sliceValue = new SliceValue(rightPercent, getResources().getColor(R.color.common_green));
			values.add(sliceValue);
			SliceValue sliceValue1 = new SliceValue(100 - rightPercent, getResources().getColor(R.color.gray));
			values.add(sliceValue1);
			PieChartData data = new PieChartData(values);
			// Slice labels and gaps are switched off, so only the centre text carries the number.
			data.setHasLabels(false);
			data.setHasLabelsOnlyForSelected(false);
			data.setHasLabelsOutside(false);
			data.setHasCenterCircle(true);
			data.setSlicesSpacing(0);
			data.setCenterText1("" + (int) rightPercent + "%");
			// The font size is the dimension's pixel value passed through ChartUtils.px2sp with
			// the screen's scaledDensity.
			data.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) getResources().getDimension(R.dimen.pie_chart_text1_size)));
			data.setCenterText1Color(getResources().getColor(R.color.common_green));
			chart.setPieChartData(data);
			// Rotation is fixed at 270 and user rotation is turned off, so every cell's pie starts
			// from the same angle.
			chart.setChartRotation(270, false);
			chart.setChartRotationEnabled(false);
		}

	}

	/**
	 * Per-cell view cache that getView stores in and reads from the cell's tag.
	 */
	class ViewHolder {
		TextView tvQuestionTitle;
		PieChartView chartView;
	}

}
