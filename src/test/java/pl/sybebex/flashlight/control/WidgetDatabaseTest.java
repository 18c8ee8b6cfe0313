/*
 * Checks that WidgetDatabase can serve as the widget provider's two-image store. Storing a second
 * off/on pair over the first leaves rows 1 and 2 holding the newer bytes, and a deleted row loads
 * as null. One database object is opened on the Robolectric application, used throughout, and
 * closed at the end.
 */
package pl.sybebex.flashlight.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetDatabaseTest {

	/** As the widget provider stores a new pair: rows 1 and 2 dropped, off then on saved. */
	private static void store(WidgetDatabase rows, byte[] off, byte[] on) {
		rows.deleteImage(1);
		rows.deleteImage(2);
		rows.saveImage(off);
		rows.saveImage(on);
	}

	@Test
	public void newPairReplacesRowsOneAndTwo() {
		WidgetDatabase rows = new WidgetDatabase(RuntimeEnvironment.getApplication());
		store(rows, new byte[] { 1 }, new byte[] { 2 });
		store(rows, new byte[] { 3 }, new byte[] { 4, 4 });
		assertArrayEquals(new byte[] { 3 }, rows.loadImage(1));
		assertArrayEquals(new byte[] { 4, 4 }, rows.loadImage(2));
		rows.deleteImage(2);
		assertNull(rows.loadImage(2));
		rows.close();
	}
}
