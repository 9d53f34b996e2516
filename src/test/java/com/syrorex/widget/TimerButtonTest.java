/*
 * Checks that TimerButton, once started, disables itself and counts down from 60 once a second on
 * the main looper, then gets its original text back and is enabled again.
 */
package com.syrorex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.syrorex.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerButtonTest {

	@Test
	public void countsDownSixtySecondsThenCanBeClickedAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TimerButton button = new TimerButton(activity, null);
		button.setText("获取验证码");
		activity.setContentView(button);
		button.setButtonStyle(0, 0, 0,
				R.drawable.timer_btn_background);
		button.onTimerStart();
		assertFalse(button.isEnabled());
		assertEquals("60秒后重新获取", button.getText().toString());

		// Robolectric's paused looper runs posted work only as its clock advances: 59 s takes the
		// label from 60 down to 1, and one more second ends the count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("1秒后重新获取", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());
	}
}
