// Stand-in for MPAndroidChart's Legend (the chart library no registry here serves): a row of colour
// boxes with labels under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	/**
	 * Only positions below the chart here; the library's legend has more.
	 */
	public enum LegendPosition {
		BELOW_CHART_LEFT, BELOW_CHART_CENTER, BELOW_CHART_RIGHT
	}

	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
	private float mXEntrySpace = 6f;
	private float mYEntrySpace = 0f;

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}

	public LegendPosition getPosition() {
		return mPosition;
	}

	/** Space in dp between two entries of the row. */
	public void setXEntrySpace(float space) {
		mXEntrySpace = space;
	}

	public float getXEntrySpace() {
		return mXEntrySpace;
	}

	/** Space in dp above the row. */
	public void setYEntrySpace(float space) {
		mYEntrySpace = space;
	}

	public float getYEntrySpace() {
		return mYEntrySpace;
	}
}
