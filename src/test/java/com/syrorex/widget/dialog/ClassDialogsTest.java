/*
 * Tests two dialogs that take class input. EditClassDialog hands the trimmed name to its listener
 * and closes, but ignores a blank name. JoinClassDialog sends the trimmed code to its find
 * listener. Its submit button stays GONE until showSubmitBtn, which here follows showClassInfo
 * filling in the found class.
 */
package com.syrorex.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.syrorex.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassDialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final String[] got = new String[1];

	@Test
	public void editClassDialogReturnsTheTrimmedNameAndRefusesABlankOne() {
		EditClassDialog dialog = new EditClassDialog(activity, new EditClassDialog.onSubmitListener() {
			@Override
			public void onSubmit(String name) {
				got[0] = name;
			}
		}, R.string.submit_add);
		dialog.show();
		EditText et = (EditText) dialog.findViewById(R.id.et_class_name);
		// Only spaces: trimmed this is empty, so the listener is not called and the dialog stays
		// open.
		et.setText("   ");
		dialog.findViewById(R.id.btn_submit).performClick();
		assertNull(got[0]);
		assertTrue(dialog.isShowing());

		et.setText(" 初二(3)班 ");
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals("初二(3)班", got[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void joinClassDialogFindsByTypedCodeAndJoinsOnlyAfterAFind() {
		final boolean[] joined = new boolean[1];
		// Both listener types name their method onSubmit; the second one receives the typed class
		// code from the find button.
		JoinClassDialog dialog = new JoinClassDialog(activity, new JoinClassDialog.onSubmitListener() {
			@Override
			public void onSubmit() {
				joined[0] = true;
			}
		}, new JoinClassDialog.onFindClassListener() {
			@Override
			public void onSubmit(String classCode) {
				got[0] = classCode;
			}
		}, R.string.join_class);
		dialog.show();
		View submit = dialog.findViewById(R.id.btn_submit);
		assertEquals(View.GONE, submit.getVisibility());

		((EditText) dialog.findViewById(R.id.et_class_name)).setText(" 123456 ");
		dialog.findViewById(R.id.btn_find_class).performClick();
		assertEquals("123456", got[0]);

		// GregorianCalendar months count from 0, so 8 is September. The creation time goes to
		// showClassInfo as milliseconds in a string and is shown as 2015-09-01.
		long created = new java.util.GregorianCalendar(2015, 8, 1, 12, 0).getTimeInMillis();
		dialog.showClassInfo("初二(3)班", String.valueOf(created));
		dialog.showSubmitBtn();
		assertEquals("2015-09-01", ((TextView) dialog.findViewById(R.id.tv_create_time)).getText().toString());
		submit.performClick();
		assertTrue(joined[0]);
	}
}
