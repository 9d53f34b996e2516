package com.syrorex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.R;

/**
 * A row of tabs, each inflated from the layout given to setLayout (its TextView tab_tv carries the
 * label). Tabs are numbered in the order they are added. A click on a tab other than the current
 * one reports it to the listener; the listener decides, through setCurrentTab, which tab shows as
 * selected.
 */
public class SingleTabWidget extends LinearLayout {

	public interface OnTabChangedListener {
		void onTabChanged(int tabId);
	}

	private int tabLayout = R.layout.teacherinfo_single_tab_indicator;
	/**
	 * -1 means no tab is selected, so a click on any tab is reported.
	 */
	private int currentTab = -1;
	private OnTabChangedListener listener;

	public SingleTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setLayout(int layoutRes) {
		tabLayout = layoutRes;
	}

	/** Appends a tab; iconRes 0 means a text-only tab, otherwise the icon sits above the text. */
	public void addTab(int iconRes, String text) {
		View tab = LayoutInflater.from(getContext()).inflate(tabLayout, this, false);
		TextView label = (TextView) tab.findViewById(R.id.tab_tv);
		label.setText(text);
		if (iconRes != 0) {
			label.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
		}
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		// The index is the child count before this tab is added, so tabs are numbered 0, 1, 2 in
		// the order added.
		final int index = getChildCount();
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click does not select the tab. Until the listener calls setCurrentTab, the
				// same tab is reported again on the next click.
				if (index != currentTab && listener != null) {
					listener.onTabChanged(index);
				}
			}
		});
		addView(tab, lp);
	}

	public void setOnTabChangedListener(OnTabChangedListener l) {
		listener = l;
	}

	public void setCurrentTab(int index) {
		currentTab = index;
		for (int i = 0; i < getChildCount(); i++) {
			// An index out of range leaves every tab unselected.
			getChildAt(i).setSelected(i == index);
		}
	}
}
