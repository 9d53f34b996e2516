package com.syrorex.widget.dateselector.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.syrorex.R;

/**
 * The part both date dialogs share: a dialog framed by dialog_layout (cancel, title, save) around
 * a content layout holding the year, month and day wheels; the day wheel always lists exactly the
 * days of the chosen month.
 */
abstract class DateWheels implements View.OnClickListener {

	protected final Dialog dialog;
	private final WheelView wvYear, wvMonth, wvDay;
	private final int firstYear;

	/** Years firstYear..lastYear, opened at today (inside that range). */
	DateWheels(Context context, int contentLayout, String title, int firstYear, int lastYear) {
		this.firstYear = firstYear;
		dialog = new Dialog(context, R.style.dialog_tran);
		dialog.setContentView(R.layout.dialog_layout);
		((TextView) dialog.findViewById(R.id.alertTitle)).setText(title);
		// Title bar buttons: previous closes the dialog, next saves (see onClick).
		dialog.findViewById(R.id.fl_dialog_title_previous).setOnClickListener(this);
		dialog.findViewById(R.id.fl_dialog_title_next).setOnClickListener(this);
		ViewGroup panel = (ViewGroup) dialog.findViewById(R.id.customPanel);
		// The wheels live in the content layout, so they are looked up only after it is inflated
		// into customPanel.
		LayoutInflater.from(context).inflate(contentLayout, panel, true);
		wvYear = (WheelView) dialog.findViewById(R.id.wv_date_of_year);
		wvMonth = (WheelView) dialog.findViewById(R.id.wv_date_of_month);
		wvDay = (WheelView) dialog.findViewById(R.id.wv_date_of_day);
		wvYear.setItems(numbers(firstYear, lastYear, "%d年"));
		wvMonth.setItems(numbers(1, 12, "%d月"));
		// Year and month changes rebuild the day list. For example, day 29 becomes 28 when
		// February leaves a leap year.
		NumberPicker.OnValueChangeListener refreshDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				refreshDays();
			}
		};
		wvYear.setOnValueChangedListener(refreshDays);
		wvMonth.setOnValueChangedListener(refreshDays);
		Calendar today = Calendar.getInstance();
		setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
	}

	/** Turns the wheels to a date (month 1-12); a year outside the range goes to its nearest end. */
	void setDate(int year, int month, int day) {
		// Year position clamped to the wheel: 1900 on a 1940-based wheel turns to 1940.
		wvYear.setCurrentItem(Math.max(0, Math.min(year - firstYear, wvYear.getMaxValue())));
		wvMonth.setCurrentItem(month - 1);
		// Days must match the new month before the day is set, so day 31 in a 30-day month lands
		// on 30.
		refreshDays();
		wvDay.setCurrentItem(Math.min(day, wvDay.getMaxValue() + 1) - 1);
	}

	private void refreshDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months count from 0, like the wheel position. clear() drops today's time and
		// day first, so setting day 1 cannot roll into another month.
		c.set(firstYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		wvDay.setItems(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%d日"));
	}

	/** The chosen date as yyyy-MM-dd. */
	String selectedDate() {
		// Locale.US keeps ASCII digits whatever the device language.
		return String.format(Locale.US, "%04d-%02d-%02d", firstYear + wvYear.getCurrentItem(),
				wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1);
	}

	static List<String> numbers(int from, int to, String format) {
		List<String> items = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			items.add(String.format(Locale.US, format, i));
		}
		return items;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (v.getId() == R.id.fl_dialog_title_next) {
			onSave();
		}
	}

	abstract void onSave();
}
