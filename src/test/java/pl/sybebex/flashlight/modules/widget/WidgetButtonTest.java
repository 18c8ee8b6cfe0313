/*
 * Checks the flashlight home-screen widget under Robolectric, with WidgetHost registered as a
 * shadow. Each test creates a widget through the shadow AppWidgetManager and clicks its button.
 * The helpers read back the button view and the drawable resource it was created from. With a
 * flash present, clicks toggle the torch, the icon and a notification, and the on icon survives a
 * rebuilt view. Without a flash, a click starts ScreenlightActivity instead.
 */
package pl.sybebex.flashlight.modules.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.appwidget.AppWidgetManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;

import pl.sybebex.flashlight.Phone;
import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.WidgetHost;
import pl.sybebex.flashlight.modules.screenlight.ScreenlightActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class WidgetButtonTest {

	Application app;
	ShadowAppWidgetManager home;

	@Before
	public void setUp() {
		// The static flashlightOn flag persists across tests in the same JVM, so it is cleared
		// before each one and every test starts from the off state.
		FlashlightWidgetReceiver.flashlightOn = false;
		app = RuntimeEnvironment.getApplication();
		home = shadowOf(AppWidgetManager.getInstance(app));
	}

	private ImageView button(int widget) {
		return (ImageView) home.getViewFor(widget).findViewById(R.id.widget_flashlight_button);
	}

	/**
	 * Icons are compared by the resource id their drawable was created from, for example
	 * R.drawable.widget_light_off before the first click.
	 */
	private int icon(int widget) {
		return shadowOf(button(widget).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void clickTogglesTorchAndIcon() {
		Phone.setUp(true);
		int widget = home.createWidget(FlashlightWidgetProvider.class, R.layout.widget_flashlight);
		assertEquals(R.drawable.widget_light_off, icon(widget));
		button(widget).performClick();
		Phone.run();
		assertTrue(Phone.torchOn());
		assertEquals(R.drawable.widget_light_on, icon(widget));
		ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, shade.size());
		// Rebuilds the widget view as a rotation would, and the on icon must still show after the
		// rebuild.
		home.reconstructWidgetViewAsIfPhoneWasRotated(widget);
		assertEquals(R.drawable.widget_light_on, icon(widget));
		button(widget).performClick();
		Phone.run();
		assertFalse(Phone.torchOn());
		assertEquals(R.drawable.widget_light_off, icon(widget));
		assertEquals(0, shade.size());
	}

	@Test
	public void clickWithoutFlashOpensScreenlight() {
		Phone.setUp(false);
		int widget = home.createWidget(FlashlightWidgetProvider.class, R.layout.widget_flashlight);
		button(widget).performClick();
		Phone.run();
		assertFalse(Phone.torchOn());
		assertEquals(ScreenlightActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
