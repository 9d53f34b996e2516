package com.syrorex.widget.swipemenulistview;

/** Fills the menu of one row; called once for every row view the list builds. */
public interface SwipeMenuCreator {
	/**
	 * The row's buttons are built once from the items present when this returns.
	 */
	void create(SwipeMenu menu);
}
