package pl.sybebex.flashlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ToggleButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.sybebex.flashlight.control.FlashlightScreen;

/**
 * Starts the app in Robolectric, the host that stands in for the phone: launches MainActivity on
 * a device with a camera flash, prints what the screen shows and writes a screenshot.
 * Run with: mvn -q test -Dtest=StartApp -Drobolectric.graphicsMode=NATIVE
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.setUp(true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.run();

		FlashlightScreen screen = MainActivity.controller;
		System.out.println("mode: " + screen.getMode());
		ToggleButton[] buttons = { screen.flashlightButton, screen.strobeButton,
				screen.morseButton, screen.timerButton, screen.policeSignalButton,
				screen.singleflashButton, screen.screenlightButton, screen.musicButton };
		for (ToggleButton button : buttons) {
			System.out.println("button: " + button.getText() + (button.isChecked() ? " (checked)" : ""));
		}

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshot.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
