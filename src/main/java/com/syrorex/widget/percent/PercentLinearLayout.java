/*
 * Lets the children of a LinearLayout size and place themselves by percent attrs. Before each
 * measure the helper rewrites each child's width, height and margins from percents of this
 * layout's padded size, so LinearLayout measures with those values. After layout the child's own
 * values are put back. Every child ends up with the nested LayoutParams, which carries the parsed
 * PercentLayoutInfo.
 */
package com.syrorex.widget.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A LinearLayout whose children may size and place themselves by layout_*Percent attrs. */
public class PercentLinearLayout extends LinearLayout {

	/**
	 * Keeps no state of its own; what each child needs is kept in its PercentLayoutInfo.
	 */
	private final PercentLayoutHelper helper = new PercentLayoutHelper(this);

	public PercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Must come before super.onMeasure, so that the percent sizes and margins are what
		// LinearLayout (weights included) sees.
		helper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// After super.onLayout, so that positioning uses the adjusted margins; restoring makes a
		// percent changed in code take effect on the next measure.
		helper.restoreOriginalParams();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Defaults follow the orientation: a vertical layout gives match parent × wrap content,
		// and a horizontal one gives wrap content both ways.
		return getOrientation() == VERTICAL ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
				: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Keeps the size, and the margins if there are any, but starts with an empty
		// PercentLayoutInfo, so no percents come from the source.
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of another type fail here, and ViewGroup then converts them through the
		// generateLayoutParams overload above.
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends LinearLayout.LayoutParams
			implements PercentLayoutHelper.PercentLayoutParams {

		public PercentLayoutHelper.PercentLayoutInfo mPercentLayoutInfo;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			// Percent attrs come from the child's own inflation attrs.
			mPercentLayoutInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
			mPercentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			mPercentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
			mPercentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
		}

		@Override
		public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
			return mPercentLayoutInfo;
		}
	}
}
