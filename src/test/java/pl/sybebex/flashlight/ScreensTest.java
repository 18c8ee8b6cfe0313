/*
 * Drives the police, screen-light, skins, help, about and menu flows from a MainActivity started
 * before each test on a phone with a flash and a menu key. Each flow clicks a control, catches the
 * intent the app starts, builds the target activity from it, and feeds results back with
 * receiveResult. Looper time is advanced with idle(ms) for the app's main-thread timers, while
 * waitFor polls in real time for work done on other threads.
 */
package pl.sybebex.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.shadows.util.DataSource;

import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.control.PreferenceHelper;
import pl.sybebex.flashlight.modules.police.PoliceSignalActivity;
import pl.sybebex.flashlight.modules.screenlight.ScreenlightActivity;

/** The police, screen-light, skins, help, about and menu screens, driven from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The current MainActivity; start() replaces it.
	 */
	MainActivity main;
	/**
	 * Its lifecycle controller, kept so the next start() can pause it and skins() can destroy it.
	 */
	ActivityController<MainActivity> shown;

	@Before
	public void setUp() {
		Phone.setUp(true);
		FlashlightScreen.currentMode = 0;
		// With a menu key the options button stays hidden; menus() clears this to show it.
		ShadowViewConfiguration.setHasPermanentMenuKey(true);
		start();
	}

	@After
	public void tearDown() {
		// The setting is static in the shadow, so it is put back for the next test.
		ShadowViewConfiguration.setHasPermanentMenuKey(true);
	}

	/** A start of the app from the launcher, which pauses the one shown; main is the new one. */
	void start() {
		if (shown != null) {
			shown.pause();
		}
		shown = Robolectric.buildActivity(MainActivity.class).setup();
		main = shown.get();
		// Lets the launch's looper tasks and service starts finish.
		Phone.run();
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits, bounded, for what a timer of the app does on its own thread; returns the ms waited. */
	static long waitFor(BooleanSupplier done, long ms) throws InterruptedException {
		long start = System.currentTimeMillis();
		// Each pass runs tasks already due, then sleeps 20 ms of real time; the loop ends when
		// done holds or ms have passed.
		while (!done.getAsBoolean() && System.currentTimeMillis() < start + ms) {
			idle(0);
			Thread.sleep(20);
		}
		// One more run picks up tasks posted after the last check.
		idle(0);
		// E.g. screenlight() checks that hiding took at least 3500 of up to 6000 ms.
		return System.currentTimeMillis() - start;
	}

	/** The activity the app asked to start, after its launch timer. */
	Intent started() throws InterruptedException {
		// A one-element array, since the lambda can only assign into an effectively final holder.
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(main).getNextStartedActivity()) != null, 3000);
		assertNotNull(intent[0]);
		return intent[0];
	}

	boolean hidden(int fragment) {
		// The fragment must be in the manager: findFragmentById returns null for an absent id.
		return main.getSupportFragmentManager().findFragmentById(fragment).isHidden();
	}

	static int pixel(ImageView view) {
		// Colour of the top-left pixel; the view must show a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void police() throws Exception {
		// The siren resource gets media info so the shadow player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ main.getPackageName() + "/" + R.raw.police_siren), new ShadowMediaPlayer.MediaInfo());
		final List<MediaPlayer> sirens = new ArrayList<>();
		// Every player created is collected; the last one is the one playing now.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sirens.add(player));

		// This button, as named, leads to the police screen.
		MainActivity.controller.singleflashButton.performClick();
		assertTrue(MainActivity.controller.singleflashButton.isChecked());
		Intent intent = started();
		assertEquals(PoliceSignalActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<PoliceSignalActivity> police =
				Robolectric.buildActivity(PoliceSignalActivity.class, intent).setup();
		Activity activity = police.get();
		// 1.0 is full window brightness.
		assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
		MediaPlayer siren = sirens.get(sirens.size() - 1);
		assertTrue(siren.isPlaying() && siren.isLooping());

		ImageView picture = activity.findViewById(R.id.imagePoliceFragment);
		// The picture starts blue and switches every 500 ms of looper time.
		assertEquals(Color.BLUE, pixel(picture));
		idle(500);
		assertEquals(Color.RED, pixel(picture));
		idle(500);
		assertEquals(Color.BLUE, pixel(picture));
		// Leaving and coming back: the siren is let go and a new one plays; the blink keeps its pace.
		police.pause().resume();
		// END means the old player was released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(siren).getState());
		siren = sirens.get(sirens.size() - 1);
		assertTrue(siren.isPlaying());
		idle(500);
		assertEquals(Color.RED, pixel(picture));

		activity.findViewById(R.id.button_policesignal_fragment).performClick();
		assertTrue(activity.isFinishing());
		police.pause().stop().destroy();
		assertFalse(siren.isPlaying());
		// Destroying the police screen leaves the main screen's button unchecked.
		assertFalse(MainActivity.controller.singleflashButton.isChecked());
	}

	static void touch(View view, float x) {
		// A single ACTION_DOWN at (x, 1) with zero times.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
	}

	@Test
	public void screenlight() throws Exception {
		MainActivity.controller.screenlightButton.performClick();
		Intent intent = started();
		assertEquals(ScreenlightActivity.class.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(ScreenlightActivity.class, intent).setup().get();
		ImageView screen = activity.findViewById(R.id.imageScreenlightFragment);
		ImageView hue = activity.findViewById(R.id.hue_image_view);
		View brightness = activity.findViewById(R.id.button_screenlight_fragment);
		assertEquals(Color.WHITE, pixel(screen));
		assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);

		// 9/16 of the hue strip's width selects cyan, and 1/10 selects white.
		touch(hue, hue.getWidth() * 9 / 16f);
		assertEquals(Color.CYAN, pixel(screen));
		touch(hue, hue.getWidth() / 10f);
		assertEquals(Color.WHITE, pixel(screen));

		brightness.performClick();
		// -1 is BRIGHTNESS_OVERRIDE_NONE, the system's own brightness.
		assertEquals(-1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
		brightness.performClick();
		assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);

		// A tap on the screen shows the controls.
		touch(screen, 5);
		assertEquals(View.VISIBLE, hue.getVisibility());
		// They hide by themselves, no sooner than 3.5 s and within 6 s.
		assertTrue(waitFor(() -> hue.getVisibility() != View.VISIBLE, 6000) >= 3500);
		assertEquals(View.INVISIBLE, brightness.getVisibility());
		// A further tap brings both controls back.
		touch(screen, 5);
		assertEquals(View.VISIBLE, hue.getVisibility());
		assertEquals(View.VISIBLE, brightness.getVisibility());

		activity.findViewById(R.id.button_exit_screenlight_fragment).performClick();
		assertTrue(activity.isFinishing());
	}

	/** The resource the picture of this view was decoded from (before its rotation). */
	static int source(Activity activity, int id) {
		ImageView view = activity.findViewById(id);
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// A rotated picture is a bitmap made from another; that source bitmap holds the resource
		// id.
		Bitmap from = shadowOf(bitmap).getCreatedFromBitmap();
		return shadowOf(from != null ? from : bitmap).getCreatedFromResId();
	}

	static void assertKids(MainActivity activity) {
		// Runs first so queued theme work ends before the checks.
		Phone.run();
		assertEquals("kids", MainActivity.theme);
		assertEquals(R.drawable.tlo_kids, source(activity, R.id.background_image_view));
		assertEquals(R.drawable.up_kids, source(activity, R.id.polkoleGora));
		assertEquals(R.drawable.up_slashed_kids, source(activity, R.id.polkoleDolSlashed));
		// The flashlight button's current background state is tinted yellow by multiplication.
		assertEquals(new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY),
				MainActivity.controller.flashlightButton.getBackground().getCurrent().getColorFilter());
		assertEquals(Color.RED, FlashlightScreen.tintColor);
	}

	@Test
	public void skins() {
		shadowOf(main).clickMenuItem(R.id.menu_skins);
		// The skins menu item opens SkinsActivity with request 666.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(666, request.requestCode);
		SkinsActivity skins = Robolectric.buildActivity(SkinsActivity.class, request.intent).setup().get();
		ListView list = skins.getListView();
		// Clicks the preference whose key is skins_kids, wherever it sits in the list.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("skins_kids".equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				list.performItemClick(null, i, i);
			}
		}
		assertTrue(skins.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(skins).getResultCode(),
				shadowOf(skins).getResultIntent());
		// Receiving the skins result makes main finish and start itself again; restart is that
		// intent.
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(main).getNextStartedActivity();
		MainActivity relaunched = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		assertKids(relaunched);
		// Strobe mode is chosen on the shared controller and started from the relaunched screen.
		MainActivity.controller.strobeButton.performClick();
		Phone.run();
		relaunched.findViewById(R.id.strobe_button).performClick();
		// The strobe keeps running after the old activity is destroyed.
		shown.pause().stop().destroy();
		assertTrue(MainActivity.controller.manager.isStrobeOn());
		// Stops the strobe again.
		relaunched.findViewById(R.id.strobe_button).performClick();
		MainActivity.theme = "steel";
		// A fresh activity shows kids again although theme was set to steel, so creation does not
		// take the static field as it stands.
		assertKids(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	/**
	 * The help screen the app asked for: it shows the tutorial, Next calls a function of the page;
	 * Skip goes back to main.
	 */
	void helpShownAndSkipped() throws Exception {
		// 500 ms of looper time let the app's delayed request for help arrive.
		idle(500);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(HelpActivity.class.getName(), request.intent.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, request.intent).setup().get();
		WebView page = help.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/tutorial/index.html", shadowOf(page).getLastLoadedUrl());
		help.findViewById(R.id.buttonNext).performClick();
		String next = shadowOf(page).getLastLoadedUrl();
		// Next loads a JavaScript call of a named function with no arguments.
		assertTrue(next, next.matches("javascript:\\w+\\(\\)"));
		try (InputStream in = help.getAssets().open("tutorial/index.html")) {
			// 11 is the length of "javascript:"; e.g. "javascript:next()" gives next, and the page
			// must then contain "function next(".
			assertTrue(new Scanner(in).useDelimiter("\\A").next()
					.contains("function " + next.substring(11, next.length() - 2) + "("));
		}
		help.findViewById(R.id.buttonSkip).performClick();
		assertTrue(help.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(help).getResultCode(),
				shadowOf(help).getResultIntent());
		// Main stays open after the skipped help.
		assertFalse(main.isFinishing());
	}

	@Test
	public void help() throws Exception {
		// The about dialog is up at the first start; it closes on OK.
		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.buttonOK).performClick();
		assertFalse(about.isShowing());
		helpShownAndSkipped();
		// A second start: one second of looper time brings no help screen by itself.
		start();
		shadowOf(main).clearNextStartedActivities();
		idle(1000);
		assertNull(shadowOf(main).getNextStartedActivity());
		// The tutorial menu item still opens help.
		shadowOf(main).clickMenuItem(R.id.menu_tutorial);
		helpShownAndSkipped();
	}

	@Test
	public void about() throws Exception {
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		// The title is the menu_dialog string, " - ", the version string and " 1.0".
		assertEquals(main.getString(R.string.menu_dialog) + " - " + main.getString(R.string.version)
				+ " 1.0", shadowOf(about).getTitle().toString());
		try (InputStream in = main.getAssets().open("description.txt")) {
			// The body is the whole description.txt asset.
			assertEquals(new Scanner(in).useDelimiter("\\A").next(),
					((TextView) about.findViewById(R.id.text)).getText().toString());
		}
		// Rate closes the dialog and asks the store app with request 7423.
		about.findViewById(R.id.buttonRate).performClick();
		assertFalse(about.isShowing());
		ShadowActivity.IntentForResult store = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("market://details?id=pl.sybebex.flashlight", store.intent.getDataString());
		assertEquals(7423, store.requestCode);
	}

	@Test
	public void menus() throws Exception {
		// No menu key: the options button shows and opens a three-item popup.
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		start();
		MainActivity.controller.optionsButton.performClick();
		Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
		assertEquals(3, menu.size());
		menu.performIdentifierAction(R.id.menu_dialog, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		menu.performIdentifierAction(R.id.menu_skins, 0);
		ShadowActivity.IntentForResult skins = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SkinsActivity.class.getName(), skins.intent.getComponent().getClassName());
		assertEquals(666, skins.requestCode);
		menu.performIdentifierAction(R.id.menu_tutorial, 0);
		helpShownAndSkipped();

		halvesShown(R.id.upper_fragment);
		// Direction -1 flings up, hiding the plain halves and showing the slashed ones; 1 flings
		// down and reverses it.
		flingFromTop(-1);
		assertTrue(hidden(R.id.upper_fragment) && hidden(R.id.lower_fragment));
		assertFalse(hidden(R.id.upper_fragment_slashed) || hidden(R.id.lower_fragment_slashed));
		flingFromTop(1);
		assertFalse(hidden(R.id.upper_fragment) || hidden(R.id.lower_fragment));
		assertTrue(hidden(R.id.upper_fragment_slashed));
	}

	/** The start's timer shows the menu halves (this one among them). */
	void halvesShown(int half) throws InterruptedException {
		// The halves appear after a start timer, so this waits up to 3 s.
		waitFor(() -> !hidden(half), 3000);
		assertFalse(hidden(half));
	}

	/** A finger on the screen put down at (x, y), moved quickly by (dx, dy) and lifted; then the slide. */
	void fling(float x, float y, float dx, float dy) {
		View screen = main.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The move is halfway at 10 ms and the lift at 20 ms, so the finger covers the whole
		// distance in 20 ms.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// 400 ms of looper time let the halves' slide finish.
		idle(400);
	}

	/** A vertical fling at the middle of the portrait screen from the top band. */
	void flingFromTop(int direction) {
		View screen = main.getWindow().getDecorView();
		// E.g. on an 800-pixel-high screen it starts at y 80 and moves 100 up or down.
		fling(screen.getWidth() / 2f, screen.getHeight() / 10f, 0, direction * screen.getHeight() / 8f);
	}

	// Rules the jobs rest on.

	@Test
	public void aboutShowsEveryTwentiethStartUntilRated() {
		int dialogs = ShadowDialog.getShownDialogs().size();
		// With the start counter stored as 19, the next start shows no about dialog and the one
		// after shows one.
		PreferenceHelper.setInt(main, "nStart", 19);
		start();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		start();
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		PreferenceHelper.setInt(main, "nStart", 40);
		// With rateApp set, even counter 40 brings no dialog.
		PreferenceHelper.setBoolean(main, "rateApp", true);
		start();
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void skippedTutorialBringsTheMenuHalvesBack() throws Exception {
		halvesShown(R.id.upper_fragment);
		// A fling up hides the halves; skipping the tutorial must show them again.
		flingFromTop(-1);
		assertTrue(hidden(R.id.upper_fragment));
		shadowOf(main).clickMenuItem(R.id.menu_tutorial);
		helpShownAndSkipped();
		idle(400);
		assertFalse(hidden(R.id.upper_fragment) || hidden(R.id.lower_fragment));
	}

	@Test
	public void storeAskedByWebAddressWhenNoStoreAnswers() {
		// A browser that handles http views is registered, and checkActivities(true) makes a start
		// fail when no activity resolves, so the market link fails and the app turns to the web
		// address.
		ShadowPackageManager apps = shadowOf(main.getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		apps.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		apps.addIntentFilterForActivity(browser, web);
		shadowOf(main.getApplication()).checkActivities(true);

		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.buttonRate).performClick();
		assertFalse(about.isShowing());
		assertEquals("http://play.google.com/store/apps/details?id=pl.sybebex.flashlight",
				shadowOf(main).getNextStartedActivityForResult().intent.getDataString());
		shadowOf(main).clickMenuItem(R.id.menu_dialog);
		about = ShadowDialog.getLatestDialog();
		// The author button likewise opens a store search by web address.
		about.findViewById(R.id.buttonAuthor).performClick();
		assertFalse(about.isShowing());
		assertEquals("http://play.google.com/store/search?q=pub:SamplePublisher",
				shadowOf(main).getNextStartedActivityForResult().intent.getDataString());
	}

	@Test
	public void transparentSkinHidesTheBackground() {
		PreferenceHelper.setString(main, "Theme", "transparent");
		start();
		// The transparent skin removes the background and uses the plain up picture.
		assertEquals(View.GONE, main.findViewById(R.id.background_image_view).getVisibility());
		assertEquals(R.drawable.up, source(main, R.id.polkoleGora));
	}

	@Test
	public void optionsButtonHiddenWhereTheDeviceHasAMenuKey() {
		// setUp gave the device a menu key.
		assertEquals(View.GONE, MainActivity.controller.optionsButton.getVisibility());
	}

	@Test
	public void landscapeFlingHidesTheSideHalves() throws Exception {
		RuntimeEnvironment.setQualifiers("land");
		start();
		halvesShown(R.id.left_fragment);
		View screen = main.getWindow().getDecorView();
		// Starts at a tenth of the width, at mid-height, and flings left by an eighth of the
		// width.
		fling(screen.getWidth() / 10f, screen.getHeight() / 2f, -screen.getWidth() / 8f, 0);
		assertTrue(hidden(R.id.left_fragment) && hidden(R.id.right_fragment));
		assertFalse(hidden(R.id.left_fragment_slashed) || hidden(R.id.right_fragment_slashed));
	}
}
