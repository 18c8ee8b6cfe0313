/*
 * Checks under Robolectric that tapping the notification shown while strobe mode runs stops the
 * strobe, unchecks its toggle, leaves the torch off and removes the notification. The test opens
 * MainActivity, switches to the strobe screen, starts the strobe, then fires the notification's
 * content intent. It calls Phone.run() after each step before checking that step's effects.
 */
package pl.sybebex.flashlight.modules.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.Phone;
import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.modules.strobe.StrobeFragment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	@Before
	public void setUp() {
		Phone.setUp(true);
		// StrobeFragment.savedChecked is static and outlives a single test, so it is reset here to
		// keep state from another test from carrying over.
		StrobeFragment.savedChecked = false;
	}

	@Test
	public void tapStopsRunningModeAndCancels() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.run();
		ShadowNotificationManager shade = shadowOf(
				(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		activity.findViewById(R.id.strobeButton).performClick();
		Phone.run();
		ToggleButton strobe = (ToggleButton) activity.findViewById(R.id.strobe_button);
		strobe.performClick();
		Phone.run();
		assertTrue(MainActivity.controller.manager.isStrobeOn());
		// Exactly one notification must be posted while the strobe runs, because the tap below
		// takes the one at index 0.
		assertEquals(1, shade.size());
		shade.getAllNotifications().get(0).contentIntent.send();
		Phone.run();
		assertFalse(MainActivity.controller.manager.isStrobeOn());
		assertFalse(strobe.isChecked());
		assertFalse(Phone.torchOn());
		assertEquals(0, shade.size());
	}
}
