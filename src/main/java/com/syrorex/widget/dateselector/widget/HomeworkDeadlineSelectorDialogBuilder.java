/*
 * Builds the date wheels for this year and next, and adds a 48-entry time wheel in half-hour
 * steps, set to 22:00. A save click first combines date and time and compares them with now. If
 * that moment is past or cannot be parsed, a toast appears and the base class's dismiss and onSave
 * are skipped; otherwise the base closes the dialog and onSave reports the string.
 */
package com.syrorex.widget.dateselector.widget;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.syrorex.R;

/**
 * Deadline picker: date wheels plus a time wheel in half hours. Save reports "yyyy-MM-dd HH:mm";
 * a moment already past is refused with a toast and the dialog stays open.
 */
public class HomeworkDeadlineSelectorDialogBuilder extends DateWheels {

	public interface OnSaveListener {
		void onSaveSelectedDate(String date);
	}

	private final WheelView wvTime;
	private OnSaveListener listener;

	private HomeworkDeadlineSelectorDialogBuilder(Context context) {
		super(context, R.layout.homework_deadline_selector_dialog_layout, "截止时间",
				Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) + 1);
		wvTime = (WheelView) dialog.findViewById(R.id.wv_date_of_time);
		List<String> times = new ArrayList<String>();
		// Entry i is hour i/2 and minute i%2*30, so 45 gives 22:30 and 47 gives 23:30.
		for (int i = 0; i < 48; i++) {
			times.add(String.format(Locale.US, "%02d:%02d", i / 2, i % 2 * 30));
		}
		wvTime.setItems(times);
		wvTime.setCurrentItem(44); // 22:00
	}

	public static HomeworkDeadlineSelectorDialogBuilder getInstance(Context context) {
		return new HomeworkDeadlineSelectorDialogBuilder(context);
	}

	public void setOnSaveListener(OnSaveListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(android.view.View v) {
		// Cancel clicks skip the check and go straight to the base, which dismisses without
		// saving.
		if (v.getId() == R.id.fl_dialog_title_next && isPast(selected())) {
			Toast.makeText(dialog.getContext(), "截止时间已过，请重新选择", Toast.LENGTH_SHORT).show();
			return;
		}
		super.onClick(v);
	}

	private String selected() {
		// The time wheel's shown text is reused, giving the date, a space and HH:mm.
		return selectedDate() + " " + wvTime.getDisplayedValues()[wvTime.getCurrentItem()];
	}

	private static boolean isPast(String time) {
		try {
			// Parsed in the device's time zone; a moment equal to now counts as past.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time).getTime()
					<= System.currentTimeMillis();
		} catch (ParseException e) {
			// Text that cannot be parsed counts as past, so saving it is refused.
			return true;
		}
	}

	@Override
	void onSave() {
		if (listener != null) {
			listener.onSaveSelectedDate(selected());
		}
	}
}
