package com.syrorex.manager;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * Keeps the app's open activities, so that they can all be closed at once.
 */
public class ActivityManager {

	private static final ActivityManager INSTANCE = new ActivityManager();

	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return INSTANCE;
	}

	public void pushActivity(Activity activity) {
		// An activity pushed twice is listed twice, and one removeActivity takes out one entry.
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	public void popAllActivity() {
		// The loop runs over a copy, so a removeActivity reached during finish cannot disturb it.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
		// The list is empty from here on, even before the activities are destroyed.
		mActivities.clear();
	}
}
