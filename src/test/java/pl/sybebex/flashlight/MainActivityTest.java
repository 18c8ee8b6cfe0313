/*
 * Starts the main screen in portrait and in landscape and checks that it opens in mode 1, with the
 * layout index matching the orientation and all eight mode buttons present and visible.
 */
package pl.sybebex.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.sybebex.flashlight.control.FlashlightScreen;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		// A phone with a camera flash, with the app's singletons dropped.
		Phone.setUp(true);
	}

	private void assertStartsInFlashlightMode(int shownLayout) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the queued looper tasks and service starts that the launch asked for.
		Phone.run();
		FlashlightScreen screen = MainActivity.controller;
		assertEquals(1, screen.getMode());
		// Portrait shows child 0, landscape child 1.
		assertEquals(shownLayout, activity.layoutSwitcher.getDisplayedChild());
		ToggleButton[] buttons = { screen.flashlightButton, screen.strobeButton, screen.morseButton,
				screen.timerButton, screen.policeSignalButton, screen.singleflashButton,
				screen.screenlightButton, screen.musicButton };
		for (ToggleButton button : buttons) {
			assertNotNull(button);
			// The music button is the one button allowed to lack a click listener.
			assertTrue(button.hasOnClickListeners() || button.getId() == screen.musicButton.getId());
			assertEquals(View.VISIBLE, button.getVisibility());
		}
		assertTrue(screen.flashlightButton.isChecked());
	}

	@Test
	public void startsInPortrait() {
		RuntimeEnvironment.setQualifiers("port");
		assertStartsInFlashlightMode(0);
	}

	@Test
	public void startsInLandscape() {
		RuntimeEnvironment.setQualifiers("land");
		assertStartsInFlashlightMode(1);
	}
}
