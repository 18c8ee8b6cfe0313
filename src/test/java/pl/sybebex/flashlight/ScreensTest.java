package pl.sybebex.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.modules.police.PoliceSignalActivity;

/** The police, screen-light, skins, help, about and menu screens, driven from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	MainActivity main;

	@Before
	public void setUp() {
		Phone.setUp(true);
		FlashlightScreen.currentMode = 0;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.run();
	}

	/** The activity the app asked to start, waiting for the launch timer (bounded). */
	Intent started() {
		long end = System.currentTimeMillis() + 3000;
		Intent intent;
		while ((intent = shadowOf(main).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(20);
		}
		assertNotNull(intent);
		return intent;
	}

	static int pixel(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void police() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ main.getPackageName() + "/" + R.raw.police_siren), new ShadowMediaPlayer.MediaInfo());
		final List<MediaPlayer> sirens = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sirens.add(player));

		MainActivity.controller.singleflashButton.performClick();
		assertTrue(MainActivity.controller.singleflashButton.isChecked());
		Intent intent = started();
		assertEquals(PoliceSignalActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<PoliceSignalActivity> police =
				Robolectric.buildActivity(PoliceSignalActivity.class, intent).setup();
		Activity activity = police.get();
		assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
		MediaPlayer siren = sirens.get(sirens.size() - 1);
		assertTrue(siren.isPlaying() && siren.isLooping());

		ImageView picture = activity.findViewById(R.id.imagePoliceFragment);
		assertEquals(Color.BLUE, pixel(picture));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Color.RED, pixel(picture));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Color.BLUE, pixel(picture));

		activity.findViewById(R.id.button_policesignal_fragment).performClick();
		assertTrue(activity.isFinishing());
		police.pause().stop().destroy();
		assertFalse(siren.isPlaying());
		assertFalse(MainActivity.controller.singleflashButton.isChecked());
	}
}
