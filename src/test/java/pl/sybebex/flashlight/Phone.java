package pl.sybebex.flashlight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.LongToDoubleFunction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;

import pl.sybebex.flashlight.control.CameraController;
import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.modules.service.FlashlightService;

/**
 * The host's part that Robolectric does not do by itself: a phone with or without a camera flash,
 * whose FlashlightService answers the app's binds and runs the intents the app starts.
 */
public final class Phone {

	public static FlashlightService service;
	/** How often the torch went on while run() ran the service's starts, since setUp. */
	public static int flashes;
	public static volatile AudioRecord recorder;

	private Phone() {
	}

	/** A fresh phone: the app's process-wide singletons are dropped, as after a cold start. */
	public static void setUp(boolean flash) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		setStatic(FlashlightManager.class, "instance", null);
		CameraController.camera = null;
		CameraController.parameters = null;
		MainActivity.controller = null;
		FlashlightScreen.currentMode = 0;
		flashes = 0;
		recorder = null;
		ShadowAudioRecord.clearSource();
		service = Robolectric.buildService(FlashlightService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, FlashlightService.class), service.onBind(new Intent()));
	}

	/** Runs the main looper and every service start the app asked for, until nothing is left. */
	public static void run() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = app.getNextStartedService()) != null) {
			if (FlashlightService.class.getName().equals(intent.getComponent().getClassName())) {
				boolean was = torchOn();
				service.onStartCommand(intent, 0, 1);
				if (!was && torchOn()) {
					flashes++;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** True while the camera's flash mode is torch. */
	public static boolean torchOn() {
		Camera camera = CameraController.camera;
		return camera != null
				&& Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
	}

	/**
	 * The microphone: each recorder the app opens hears sound(n), its n-th sample (-1..1), handed
	 * out no faster than rate samples a second of real time. recorder is the last one opened.
	 */
	public static void microphone(LongToDoubleFunction sound, int rate) {
		Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = new ConcurrentHashMap<>();
		ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> {
			recorder = r;
			return new ShadowAudioRecord.AudioRecordSource() {
				final long start = System.nanoTime();
				long n;

				@Override
				public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
					try {
						long wait = start + (n + size) * 1000000000L / rate - System.nanoTime();
						Thread.sleep(Math.max(0, wait / 1000000));
					} catch (InterruptedException e) {
						return 0;
					}
					for (int i = 0; i < size; i++) {
						data[offset + i] = (short) Math.round(32767 * sound.applyAsDouble(n++));
					}
					return size;
				}
			};
		}));
	}

	/** Waits up to ten seconds of real time, running the phone, until the condition holds. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(20);
			Phone.run();
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
