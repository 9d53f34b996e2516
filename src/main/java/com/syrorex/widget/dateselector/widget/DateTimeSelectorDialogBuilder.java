/*
 * Builds the shared date wheels with years 1940 to the current year. On save it passes the chosen
 * yyyy-MM-dd date to the listener if one is set; without a listener it only logs a warning.
 */
package com.syrorex.widget.dateselector.widget;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;

import com.syrorex.R;

/** Birthday picker: year, month and day wheels; save reports the date as yyyy-MM-dd. */
public class DateTimeSelectorDialogBuilder extends DateWheels {

	public interface OnSaveListener {
		void onSaveSelectedDate(String selectedDate);
	}

	private OnSaveListener listener;

	private DateTimeSelectorDialogBuilder(Context context) {
		super(context, R.layout.date_time_selector_dialog_layout, "选择日期", 1940,
				Calendar.getInstance().get(Calendar.YEAR));
	}

	/**
	 * Each call builds a new dialog; instances share nothing.
	 */
	public static DateTimeSelectorDialogBuilder getInstance(Context context) {
		return new DateTimeSelectorDialogBuilder(context);
	}

	public void setOnSaveListener(OnSaveListener listener) {
		this.listener = listener;
	}

	@Override
	void onSave() {
		if (listener != null) {
			listener.onSaveSelectedDate(selectedDate());
		} else {
			Log.w("DateTimeSelector", "no save listener");
		}
	}
}
