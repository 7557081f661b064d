/*
 * Checks under Robolectric that DeviceScreen takes its height from the display metrics and its
 * statusBarHeight from the space below the window's visible frame.
 */
package org.alrolor.android.framework.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreenTest {

	@Test
	public void statusBarHeightIsMeasuredWhenTheRawSizeIsHidden() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DeviceScreen screen = DeviceScreen.getInstance(activity);
		Rect visible = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, screen.height);
		// With a height of 800 and a visible bottom of 760, the expected statusBarHeight is 40.
		assertEquals(screen.height - visible.bottom, screen.statusBarHeight);
	}
}
