package pl.sybebex.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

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
				service.onStartCommand(intent, 0, 1);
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
