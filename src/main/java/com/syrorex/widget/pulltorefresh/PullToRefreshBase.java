package com.syrorex.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.syrorex.R;

/**
 * A container that lays a header above and a footer below its refreshable view, outside its own
 * bounds. Pulling the view down while it shows its first row (or up while it shows its last) scrolls
 * the header (footer) in; released beyond the header's height, the container stays on it in the
 * refreshing state and calls {@link OnRefreshListener2} until {@link #onRefreshComplete()}.
 * The refreshable view sits in a FrameLayout, so callers can put an empty view beside it.
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup {

	/** Which pulls are allowed; the order follows the ptrMode attr values 0..4. */
	public enum Mode {
		/**
		 * Order matters: the constructor indexes values() by the ptrMode attr.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2f;
	/**
	 * RESET means nothing shown; PULLING and RELEASE are set during a drag, REFRESHING holds the
	 * header or footer in view.
	 */
	private static final int STATE_RESET = 0, STATE_PULLING = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;

	private final T refreshableView;
	private final FrameLayout wrapper;
	private final LoadingLayout header, footer;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean scrollingWhileRefreshing = true;

	private int state = STATE_RESET;
	/** True while the current pull or refresh is from the start (header), false from the end. */
	private boolean fromStart = true;
	private boolean dragging;
	private float initX, initY;
	private final int touchSlop;
	private ValueAnimator animator;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// A ptrMode outside 0..4 throws here; the default 1 is PULL_FROM_START.
		mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, 1)];
		scrollingWhileRefreshing = a.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, true);

		header = new LoadingLayout(context, true);
		footer = new LoadingLayout(context, false);
		// Called from this constructor, before a subclass's own field initialisers have run.
		refreshableView = createRefreshableView(context, attrs);
		wrapper = new FrameLayout(context);
		wrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// The header and footer sit outside the bounds and come into view only by scrolling this
		// container.
		addView(header);
		addView(wrapper);
		addView(footer);

		Drawable bg = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
		if (bg == null) {
			bg = a.getDrawable(R.styleable.PullToRefresh_ptrAdapterViewBackground);
		}
		if (bg != null) {
			refreshableView.setBackground(bg);
		}
		// Both layouts read the same attrs; each picks its own drawable by start.
		for (LoadingLayout l : new LoadingLayout[] { header, footer }) {
			l.applyAttrs(a);
		}
		a.recycle();
	}

	/** Creates the wrapped view, which gets this container's AttributeSet too. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/** Shows the header in the refreshing state and calls onPullDownToRefresh, as a full pull does. */
	public final void setRefreshing() {
		// Always refreshes from the start; it also works in MANUAL_REFRESH_ONLY, where a drag
		// cannot start.
		if (mode != Mode.DISABLED && !isRefreshing()) {
			fromStart = true;
			startRefreshing();
		}
	}

	/** Ends a refresh: the header or footer goes back out of sight. */
	public final void onRefreshComplete() {
		if (state != STATE_RESET) {
			setState(STATE_RESET);
			scrollSmoothlyTo(0);
		}
	}

	/** Whether the refreshable view shows its first row at the top (an empty view always does). */
	protected boolean isReadyForPullStart() {
		if (refreshableView instanceof AbsListView) {
			AbsListView lv = (AbsListView) refreshableView;
			if (lv.getChildCount() == 0) {
				return true;
			}
			// The first row must be fully down to the top padding; a partly scrolled first row is
			// not ready.
			return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
		}
		return refreshableView.getScrollY() == 0;
	}

	/** Whether the refreshable view shows its last row at the bottom. */
	protected boolean isReadyForPullEnd() {
		if (refreshableView instanceof AbsListView) {
			AbsListView lv = (AbsListView) refreshableView;
			int n = lv.getChildCount();
			if (n == 0) {
				return true;
			}
			return lv.getLastVisiblePosition() == lv.getCount() - 1
					&& lv.getChildAt(n - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom();
		}
		// True once the view cannot scroll further down.
		return !refreshableView.canScrollVertically(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		// Header and footer take their natural heights at the full width.
		int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(exactW, free);
		footer.measure(exactW, free);
		int h;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			h = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// Without an exact height the container wraps the wrapper's own height; the second
			// measure then makes the wrapper fill it exactly.
			wrapper.measure(exactW, heightMeasureSpec);
			h = wrapper.getMeasuredHeight();
		}
		wrapper.measure(exactW, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		// A negative scrollY reveals the header, a positive one the footer.
		header.layout(0, -header.getMeasuredHeight(), w, 0);
		wrapper.layout(0, 0, w, h);
		footer.layout(0, h, w, h + footer.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isRefreshing()) {
			// With scrolling disabled while refreshing, every touch is taken so the refreshable
			// view gets none.
			return !scrollingWhileRefreshing;
		}
		if (!mode.canPullStart() && !mode.canPullEnd()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initX = ev.getX();
			initY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				checkDragStart(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Once a drag starts the container takes over the gesture and the child's touch is
		// cancelled.
		return dragging;
	}

	private void checkDragStart(MotionEvent ev) {
		float dy = ev.getY() - initY, dx = ev.getX() - initX;
		// A drag starts only past the touch slop and when the move is more vertical than
		// horizontal.
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return;
		}
		if (dy > 0 && mode.canPullStart() && isReadyForPullStart()) {
			fromStart = true;
			dragging = true;
		} else if (dy < 0 && mode.canPullEnd() && isReadyForPullEnd()) {
			fromStart = false;
			dragging = true;
		}
		if (dragging) {
			// The pull is measured from where it passed the slop, so the header does not jump in.
			initY = ev.getY();
			cancelAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isRefreshing() || (!mode.canPullStart() && !mode.canPullEnd())) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch, e.g. over an empty list.
			initX = ev.getX();
			initY = ev.getY();
			dragging = false;
			// Keeps the gesture only if a pull could start, so otherwise the touch goes on to
			// views beneath.
			return (mode.canPullStart() && isReadyForPullStart()) || (mode.canPullEnd() && isReadyForPullEnd());
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				checkDragStart(ev);
			}
			if (dragging) {
				onPull(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (state == STATE_RELEASE) {
					// Released past the header's (footer's) height, the refresh starts; otherwise
					// it springs back.
					startRefreshing();
				} else {
					setState(STATE_RESET);
					scrollSmoothlyTo(0);
				}
				return true;
			}
			return false;
		}
		return false;
	}

	private void onPull(float y) {
		// The scroll moves half as far as the finger: 240 px down gives scrollY -120.
		int pull = Math.round((initY - y) / FRICTION);
		// Clamped, so moving back past the start point never reveals the other side.
		int value = fromStart ? Math.min(pull, 0) : Math.max(pull, 0);
		scrollTo(0, value);
		int size = (fromStart ? header : footer).getHeight();
		// With a 120 px header the release state begins at 240 px of finger travel; a layout with
		// no height yet never reaches it.
		setState(size > 0 && Math.abs(value) >= size ? STATE_RELEASE : STATE_PULLING);
	}

	private void startRefreshing() {
		setState(STATE_REFRESHING);
		// Scrolls to show the whole header (footer) and holds it there until onRefreshComplete.
		scrollSmoothlyTo(fromStart ? -header.getHeight() : footer.getHeight());
		if (listener != null) {
			if (fromStart) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}

	private void setState(int newState) {
		// Repeating a state is ignored, so the labels are not reset on every move.
		if (newState == state) {
			return;
		}
		state = newState;
		// fromStart must already be set, as it picks which layout shows the state.
		LoadingLayout l = fromStart ? header : footer;
		switch (newState) {
		case STATE_PULLING:
			l.showPull();
			break;
		case STATE_RELEASE:
			l.showRelease();
			break;
		case STATE_REFRESHING:
			l.showRefreshing();
			break;
		default:
			// A reset puts both header and footer back in the pull state.
			header.showPull();
			footer.showPull();
		}
	}

	private void cancelAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	private void scrollSmoothlyTo(int y) {
		// A running animation is stopped first so two never scroll at once.
		cancelAnimation();
		if (getScrollY() == y) {
			return;
		}
		animator = ValueAnimator.ofInt(getScrollY(), y);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				// Each frame sets the scroll directly; a new drag cancels the animation.
				scrollTo(0, (Integer) a.getAnimatedValue());
			}
		});
		animator.start();
	}
}
