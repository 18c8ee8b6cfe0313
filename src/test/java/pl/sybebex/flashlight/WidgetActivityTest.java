/*
 * Runs WidgetActivity, the configure screen for the flashlight home-screen widget, against
 * Robolectric's app widget manager. setUp adds one widget, configure() opens the screen for it,
 * and each test then picks a preset icon or its own images. Image picks and crops are answered by
 * answer(), which checks each started activity's request code and action before handing back a
 * result, and follow-up questions are answered with tapDialog(). Results are read from the
 * widget's hosted views, FlashlightWidgetProvider's static icon field and WidgetDatabase rows, and
 * tapping the hosted button shows whether the off and on images are both served.
 */
package pl.sybebex.flashlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import pl.sybebex.flashlight.control.WidgetDatabase;
import pl.sybebex.flashlight.modules.widget.FlashlightWidgetProvider;
import pl.sybebex.flashlight.modules.widget.FlashlightWidgetReceiver;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class WidgetActivityTest {

	/**
	 * widget is the id of the widget added in setUp, and home is the shadow manager that holds its
	 * views.
	 */
	Application app;
	ShadowAppWidgetManager home;
	int widget;

	@Before
	public void setUp() {
		Phone.setUp(true);
		// Reset so each test's widget starts in its off state.
		FlashlightWidgetReceiver.flashlightOn = false;
		app = RuntimeEnvironment.getApplication();
		home = shadowOf(AppWidgetManager.getInstance(app));
		widget = home.createWidget(FlashlightWidgetProvider.class, R.layout.widget_flashlight);
	}

	/** Opens the configure screen as the home screen does for a new widget. */
	private WidgetActivity configure() {
		// The widget id extra tells the screen which widget to configure.
		Intent launch = new Intent(app, WidgetActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
		return Robolectric.buildActivity(WidgetActivity.class, launch).setup().get();
	}

	private ImageView button(int id) {
		// The button inside the views the host keeps for that widget id.
		return (ImageView) home.getViewFor(id).findViewById(R.id.widget_flashlight_button);
	}

	private int shownColor() {
		// Test bitmaps are filled with a single color, so the pixel at (1, 1) stands for the whole
		// image.
		return ((BitmapDrawable) button(widget).getDrawable()).getBitmap().getPixel(1, 1);
	}

	private static Bitmap bitmap(int color) {
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	private static byte[] png(Bitmap b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private Intent imageFile(String name, int color) throws Exception {
		File file = new File(app.getCacheDir(), name);
		// A zero color writes no file, giving a URI to a file that does not exist.
		if (color != 0) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(png(bitmap(color)));
			}
		}
		return new Intent().setData(Uri.fromFile(file));
	}

	/** The picker or cropper started for request code, answering it. */
	private void answer(WidgetActivity activity, int requestCode, String action, int result, Intent data) {
		// Takes the next activity started for a result, checks its request code and action, and
		// hands back the given result; idling the main looper lets the activity finish handling it
		// before the test goes on.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		assertEquals(action, started.intent.getAction());
		shadowOf(activity).receiveResult(started.intent, result, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks a button, such as BUTTON_POSITIVE or BUTTON_NEGATIVE, on the most recent alert
	 * dialog, then idles the main looper.
	 */
	private void tapDialog(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void iconTapSetsIconSetKeptInPreferences() {
		int[] icons = { R.id.topLeftIcon, R.id.topCenterIcon, R.id.topRightIcon, R.id.bottomLeftIcon,
				R.id.bottomCenterIcon, R.id.bottomRightIcon };
		int[] off = { R.drawable.widget_light_off, R.drawable.widget_light_off_disco1,
				R.drawable.widget_light_off_disco2, R.drawable.widget_light_off_disco3,
				R.drawable.widget_light_off_disco4, R.drawable.widget_light_off_disco5 };
		int[] on = { R.drawable.widget_light_on, R.drawable.widget_light_on_disco1,
				R.drawable.widget_light_on_disco2, R.drawable.widget_light_on_disco3,
				R.drawable.widget_light_on_disco4, R.drawable.widget_light_on_disco5 };
		// A fresh configure screen for each icon, since each choice finishes the activity.
		for (int i = 0; i < icons.length; i++) {
			WidgetActivity activity = configure();
			// The result is already RESULT_OK before any choice is made.
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
			activity.findViewById(icons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.isFinishing());
			// The widget shows the chosen off drawable, and the provider's static onIconRes holds
			// the matching on drawable.
			assertEquals(off[i], shadowOf(button(widget).getDrawable()).getCreatedFromResId());
			assertEquals(on[i], FlashlightWidgetProvider.onIconRes);
		}
		// A widget added afterwards starts with the last choice, the sixth icon, so the choice is
		// stored beyond the activity.
		int added = home.createWidget(FlashlightWidgetProvider.class, R.layout.widget_flashlight);
		assertEquals(off[5], shadowOf(button(added).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void ownImagesCroppedForOffAndOn() throws Exception {
		WidgetActivity activity = configure();
		// Request codes in the order the flow uses them: 1 picks the off image, 3 crops it, the
		// positive button asks for an on image, 2 picks it and 4 crops it; each crop answers with
		// a bitmap in the data extra.
		activity.findViewById(R.id.widgetIconButton).performClick();
		answer(activity, 1, Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, imageFile("a.png", Color.GREEN));
		assertEquals(app.getString(R.string.widget_image_selected), ShadowToast.getTextOfLatestToast());
		Bitmap off = bitmap(Color.RED), on = bitmap(Color.BLUE);
		answer(activity, 3, "com.android.camera.action.CROP", Activity.RESULT_OK, new Intent().putExtra("data", off));
		tapDialog(AlertDialog.BUTTON_POSITIVE);
		answer(activity, 2, Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, imageFile("b.png", Color.YELLOW));
		answer(activity, 4, "com.android.camera.action.CROP", Activity.RESULT_OK, new Intent().putExtra("data", on));
		assertTrue(activity.isFinishing());
		// WidgetDatabase row 1 holds the off image and row 2 the on image, as PNG bytes equal to
		// those from encoding the cropped bitmaps here.
		WidgetDatabase rows = new WidgetDatabase(app);
		assertArrayEquals(png(off), rows.loadImage(1));
		assertArrayEquals(png(on), rows.loadImage(2));
		assertEquals(Color.RED, shownColor());
		// A new widget takes the stored off image as well.
		int added = home.createWidget(FlashlightWidgetProvider.class, R.layout.widget_flashlight);
		assertEquals(Color.RED, ((BitmapDrawable) button(added).getDrawable()).getBitmap().getPixel(1, 1));
		// Tapping the widget lights the torch and switches it to the on image.
		button(widget).performClick();
		Phone.run();
		assertTrue(Phone.torchOn());
		assertEquals(Color.BLUE, shownColor());
	}

	@Test
	public void croppersAnsweringWithoutPictureLeaveTheChosenImages() throws Exception {
		WidgetActivity activity = configure();
		activity.findViewById(R.id.widgetIconButton).performClick();
		answer(activity, 1, Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, imageFile("a.png", Color.GREEN));
		// Crop results without a data bitmap, empty or with an unrelated extra, leave the picked
		// images in place: green for off, yellow for on.
		answer(activity, 3, "com.android.camera.action.CROP", Activity.RESULT_OK, new Intent());
		tapDialog(AlertDialog.BUTTON_POSITIVE);
		answer(activity, 2, Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, imageFile("b.png", Color.YELLOW));
		answer(activity, 4, "com.android.camera.action.CROP", Activity.RESULT_OK, new Intent().putExtra("x", 1));
		assertTrue(activity.isFinishing());
		assertEquals(Color.GREEN, shownColor());
		button(widget).performClick();
		Phone.run();
		assertEquals(Color.YELLOW, shownColor());
	}

	@Test
	public void ownImageWithoutCropperServesBothStates() throws Exception {
		WidgetActivity activity = configure();
		activity.findViewById(R.id.widgetIconButton).performClick();
		// From here Robolectric refuses to start activities that nothing resolves, so no cropper
		// can be started.
		shadowOf(app).checkActivities(true);
		answer(activity, 1, Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, imageFile("a.png", Color.GREEN));
		// The negative button declines a second image, so the one picked image serves both off and
		// on.
		tapDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertEquals(Color.GREEN, shownColor());
		button(widget).performClick();
		Phone.run();
		assertEquals(Color.GREEN, shownColor());
	}

	@Test
	public void ownImageWithoutFlashAsksForNoSecond() throws Exception {
		// With no flash reported, one pick ends the configuration and no dialog is asked.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		WidgetActivity activity = configure();
		activity.findViewById(R.id.widgetIconButton).performClick();
		shadowOf(app).checkActivities(true);
		answer(activity, 1, Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, imageFile("a.png", Color.GREEN));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
		assertEquals(Color.GREEN, shownColor());
	}

	@Test
	public void cancelledOrUnreadablePickKeepsIcon() throws Exception {
		WidgetActivity activity = configure();
		activity.findViewById(R.id.widgetIconButton).performClick();
		// A cancelled pick and a pick of a missing file each show their own toast; neither starts
		// a cropper, and the widget keeps its default off icon.
		answer(activity, 1, Intent.ACTION_GET_CONTENT, Activity.RESULT_CANCELED, null);
		assertEquals(app.getString(R.string.widget_image_canceled), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.widgetIconButton).performClick();
		answer(activity, 1, Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, imageFile("missing.png", 0));
		assertEquals(app.getString(R.string.widget_image_invalid), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(R.drawable.widget_light_off, shadowOf(button(widget).getDrawable()).getCreatedFromResId());
	}
}
