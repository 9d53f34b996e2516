/*
 * Turns layout_*Percent strings into PercentVal fractions and applies them in pairs of calls.
 * adjustChildren saves a child's own size and margins once, then overwrites them.
 * restoreOriginalParams writes the saved values back and clears the flag, so the next adjust saves
 * them again. Each percent is resolved against the host's spec size minus its padding, or against
 * the screen size for the "sw" and "sh" bases.
 */
package com.syrorex.widget.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrorex.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sizes the children of a percent layout from their layout_*Percent attrs. Before each measure the
 * host calls {@link #adjustChildren}, which keeps each child's own width, height and margins and
 * writes the percent values in their place; after layout {@link #restoreOriginalParams} puts the
 * kept values back, so a percent changed in code takes effect on the next measure.
 */
public class PercentLayoutHelper {

	/** Layout params that carry percent values. */
	public interface PercentLayoutParams {
		PercentLayoutInfo getPercentLayoutInfo();
	}

	/**
	 * Accepts a non-negative number with an optional decimal part, then "%", then an optional
	 * base, with spaces allowed anywhere. For " 12.5 %sw ", group 1 is "12.5" and group 2 is "sw".
	 * "-5%" and ".5%" do not match.
	 */
	private static final Pattern VALUE = Pattern.compile("^\\s*(\\d+(?:\\.\\d+)?)\\s*%\\s*(w|h|sw|sh)?\\s*$");

	private final ViewGroup host;

	public PercentLayoutHelper(ViewGroup host) {
		this.host = host;
	}

	/** Reads the percent attrs of one child; the fields of attrs it does not set stay null. */
	public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
		PercentLayoutInfo info = new PercentLayoutInfo();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
		// widthByDefault is true for the horizontal values (width and the left, right, start and
		// end margins), so a bare "%" uses the parent width. It is false for height, the top and
		// bottom margins and the text size, which then use the height.
		info.widthPercent = parse(a, R.styleable.PercentLayout_Layout_layout_widthPercent, true);
		info.heightPercent = parse(a, R.styleable.PercentLayout_Layout_layout_heightPercent, false);
		// The shorthand is parsed with the width default, and or() copies its base. For
		// marginPercent "10%" with no top margin set, topMargin becomes (0.1, "w"), which is 10%
		// of the parent's width, not its height.
		PercentLayoutInfo.PercentVal margin = parse(a, R.styleable.PercentLayout_Layout_layout_marginPercent, true);
		info.leftMarginPercent = or(parse(a, R.styleable.PercentLayout_Layout_layout_marginLeftPercent, true), margin);
		info.topMarginPercent = or(parse(a, R.styleable.PercentLayout_Layout_layout_marginTopPercent, false), margin);
		info.rightMarginPercent = or(parse(a, R.styleable.PercentLayout_Layout_layout_marginRightPercent, true), margin);
		info.bottomMarginPercent = or(parse(a, R.styleable.PercentLayout_Layout_layout_marginBottomPercent, false), margin);
		info.startMarginPercent = or(parse(a, R.styleable.PercentLayout_Layout_layout_marginStartPercent, true), margin);
		info.endMarginPercent = or(parse(a, R.styleable.PercentLayout_Layout_layout_marginEndPercent, true), margin);
		info.textSizePercent = parse(a, R.styleable.PercentLayout_Layout_layout_textSizePercent, false);
		a.recycle();
		return info;
	}

	private static PercentLayoutInfo.PercentVal or(PercentLayoutInfo.PercentVal v, PercentLayoutInfo.PercentVal other) {
		// Each side gets its own object, so changing one margin in code leaves the others alone.
		return v != null ? v : other == null ? null : new PercentLayoutInfo.PercentVal(other.percent, other.base);
	}

	/**
	 * Returns null for an attr that is absent, so that field keeps the child's own value. A string
	 * that does not match VALUE throws during inflation.
	 */
	private static PercentLayoutInfo.PercentVal parse(TypedArray a, int index, boolean widthByDefault) {
		String s = a.getString(index);
		if (s == null) {
			return null;
		}
		Matcher m = VALUE.matcher(s);
		if (!m.matches()) {
			throw new IllegalArgumentException("percent value must look like 25% or 25%w: " + s);
		}
		// For a height of "30%" there is no suffix, so the base is "h" and the value is 0.3.
		String base = m.group(2) == null ? (widthByDefault ? "w" : "h") : m.group(2);
		return new PercentLayoutInfo.PercentVal(Float.parseFloat(m.group(1)) / 100f, base);
	}

	public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the spec's size whatever its mode. With a 1080 spec and 20 px padding on each side,
		// w is 1040, so a 50% width gives 520.
		int w = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
		int h = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
		DisplayMetrics dm = host.getResources().getDisplayMetrics();
		for (int i = 0; i < host.getChildCount(); i++) {
			View child = host.getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp instanceof PercentLayoutParams) {
				PercentLayoutInfo info = ((PercentLayoutParams) lp).getPercentLayoutInfo();
				if (info != null) {
					info.apply(child, lp, w, h, dm);
				}
			}
		}
	}

	/**
	 * Undoes adjustChildren for each child that has a saved state; a child with no saved state is
	 * skipped inside restore.
	 */
	public void restoreOriginalParams() {
		for (int i = 0; i < host.getChildCount(); i++) {
			ViewGroup.LayoutParams lp = host.getChildAt(i).getLayoutParams();
			if (lp instanceof PercentLayoutParams) {
				PercentLayoutInfo info = ((PercentLayoutParams) lp).getPercentLayoutInfo();
				if (info != null) {
					info.restore(lp);
				}
			}
		}
	}

	public static class PercentLayoutInfo {

		/** A fraction (0.25 for 25%) of a base: "w"/"h" the parent's width/height, "sw"/"sh" the screen's. */
		public static class PercentVal {
			public float percent;
			public String base;

			public PercentVal(float percent, String base) {
				this.percent = percent;
				this.base = base;
			}

			/**
			 * Any base other than "w", "h" or "sw" falls through to the screen height. The result
			 * is rounded: 0.333 × 1040 = 346.32 gives 346.
			 */
			int of(int w, int h, DisplayMetrics dm) {
				int size = "w".equals(base) ? w : "h".equals(base) ? h : "sw".equals(base) ? dm.widthPixels : dm.heightPixels;
				return Math.round(percent * size);
			}
		}

		public PercentVal widthPercent, heightPercent;
		public PercentVal leftMarginPercent, topMarginPercent, rightMarginPercent, bottomMarginPercent;
		public PercentVal startMarginPercent, endMarginPercent;
		public PercentVal textSizePercent;

		/**
		 * Set on the first apply after a restore. Further measures before layout then do not save
		 * the percent-derived values as the child's own.
		 */
		private boolean saved;
		private int width, height, left, top, right, bottom, start, end;

		void apply(View child, ViewGroup.LayoutParams lp, int w, int h, DisplayMetrics dm) {
			if (!saved) {
				saved = true;
				width = lp.width;
				height = lp.height;
				// The margin fields are saved only for margin params; for other params they stay
				// as they were, and restore skips them too.
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
					left = mp.leftMargin;
					top = mp.topMargin;
					right = mp.rightMargin;
					bottom = mp.bottomMargin;
					start = mp.getMarginStart();
					end = mp.getMarginEnd();
				}
			}
			if (widthPercent != null) {
				lp.width = widthPercent.of(w, h, dm);
			}
			if (heightPercent != null) {
				lp.height = heightPercent.of(w, h, dm);
			}
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
				if (leftMarginPercent != null) {
					mp.leftMargin = leftMarginPercent.of(w, h, dm);
				}
				if (topMarginPercent != null) {
					mp.topMargin = topMarginPercent.of(w, h, dm);
				}
				if (rightMarginPercent != null) {
					mp.rightMargin = rightMarginPercent.of(w, h, dm);
				}
				if (bottomMarginPercent != null) {
					mp.bottomMargin = bottomMarginPercent.of(w, h, dm);
				}
				if (startMarginPercent != null) {
					mp.setMarginStart(startMarginPercent.of(w, h, dm));
				}
				if (endMarginPercent != null) {
					mp.setMarginEnd(endMarginPercent.of(w, h, dm));
				}
			}
			// Text size is applied only to a TextView, in px. It is skipped when the result rounds
			// to 0 or equals the current size, and it is not restored after layout.
			if (textSizePercent != null && child instanceof TextView) {
				float size = textSizePercent.of(w, h, dm);
				TextView tv = (TextView) child;
				if (size > 0 && tv.getTextSize() != size) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				}
			}
		}

		void restore(ViewGroup.LayoutParams lp) {
			// Does nothing when no apply has run since the last restore, so values that were never
			// saved are not written.
			if (!saved) {
				return;
			}
			saved = false;
			lp.width = width;
			lp.height = height;
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
				mp.leftMargin = left;
				mp.topMargin = top;
				mp.rightMargin = right;
				mp.bottomMargin = bottom;
				// Start and end are set after left and right, as they were read, so each side gets
				// back its saved value.
				mp.setMarginStart(start);
				mp.setMarginEnd(end);
			}
		}
	}
}
