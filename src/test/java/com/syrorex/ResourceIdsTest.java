package com.syrorex;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

	@Test
	public void compiledResourcesCarryTheIdsOfR() {
		// Looks the string up through R. A mismatch with the compiled resources gives another
		// string or throws.
		assertEquals("未知的用户类型",
				RuntimeEnvironment.getApplication().getString(R.string.toast_unknown_usertype));
	}
}
