// Stand-in for MPAndroidChart's Easing (the chart library no registry here serves): written from the
// app's calls only.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class Easing {

	/** The easing curves the app names. */
	public enum EasingOption {
		EaseInOutQuad
	}

	private Easing() {
	}

	/** For this stand-in's charts: the interpolator of an easing (null: linear). */
	public static TimeInterpolator interpolator(EasingOption option) {
		// EaseInOutQuad is drawn on a cosine curve here, not MPAndroidChart's quadratic one.
		return option == null ? null : new AccelerateDecelerateInterpolator();
	}
}
