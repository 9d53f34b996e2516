/*
 * Drives two date dialogs through their builders. setDate moves the wheels to a date, a click on
 * the title's next button saves, and the listener writes the result into got. got is a one-element
 * array so the anonymous listener can assign to it; JUnit makes a fresh instance per test, so got
 * starts as null each time.
 */
package com.syrorex.widget.dateselector.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.syrorex.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateDialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final String[] got = new String[1];

	@Test
	public void birthdayDaysFollowTheMonthAndSaveGivesIsoDate() {
		DateTimeSelectorDialogBuilder builder = DateTimeSelectorDialogBuilder.getInstance(activity);
		builder.setOnSaveListener(new DateTimeSelectorDialogBuilder.OnSaveListener() {
			@Override
			public void onSaveSelectedDate(String selectedDate) {
				got[0] = selectedDate;
			}
		});
		builder.show();
		// Month 2 is February and 2008 is a leap year, so day 31 is held to 29, the last day the
		// month has.
		builder.setDate(2008, 2, 31);
		builder.dialog.findViewById(R.id.fl_dialog_title_next).performClick();
		assertEquals("2008-02-29", got[0]);
	}

	@Test
	public void deadlineIsDateAndTimeAndNotInThePast() {
		HomeworkDeadlineSelectorDialogBuilder builder = HomeworkDeadlineSelectorDialogBuilder.getInstance(activity);
		builder.setOnSaveListener(new HomeworkDeadlineSelectorDialogBuilder.OnSaveListener() {
			@Override
			public void onSaveSelectedDate(String date) {
				got[0] = date;
			}
		});
		builder.show();
		Calendar now = Calendar.getInstance();
		builder.setDate(now.get(Calendar.YEAR) - 1, 1, 1); // clamped to this year's 1 January
		WheelView time = (WheelView) builder.dialog.findViewById(R.id.wv_date_of_time);
		// Time item 0 on 1 January of this year is already past, so saving is refused: the
		// listener is not called and the dialog stays open.
		time.setCurrentItem(0);
		builder.dialog.findViewById(R.id.fl_dialog_title_next).performClick();
		assertNull(got[0]);
		assertTrue(builder.dialog.isShowing());

		builder.setDate(now.get(Calendar.YEAR) + 1, 3, 9);
		// The assertion ties item 17 to 08:30 and the saved text to the form year-month-day
		// hour:minute.
		time.setCurrentItem(17);
		builder.dialog.findViewById(R.id.fl_dialog_title_next).performClick();
		assertEquals((now.get(Calendar.YEAR) + 1) + "-03-09 08:30", got[0]);
	}
}
