/*
 * Wraps an ExpandableListView, built with the container's own attrs, as the refreshable view.
 */
package com.syrorex.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** Pull-to-refresh around an ExpandableListView. */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		ExpandableListView lv = new ExpandableListView(context, attrs);
		// The standard list id lets code that looks up android.R.id.list find this view.
		lv.setId(android.R.id.list);
		return lv;
	}
}
