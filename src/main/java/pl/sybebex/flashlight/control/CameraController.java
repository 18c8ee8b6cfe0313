package pl.sybebex.flashlight.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;

/**
 * Controls the torch through the legacy Camera API. camera and parameters are static and shared by
 * all instances; cameraOpen is per instance.
 */
public class CameraController {
	public static Camera		camera;
	public static Camera.Parameters	parameters;

	public static final String	tag					= CameraController.class.getSimpleName();

	public static boolean		flashEnabled		= false;

	/**
	 * After switching off, the camera is held this long before release, so switching back on
	 * quickly reuses it.
	 */
	private static int			offDelayMs			= 5000;

	private boolean				cameraOpen			= false;

	final Handler				handler				= new Handler();

	Runnable					stopTask			= new CameraCloseTask(this);

	private Context				context;

	public CameraController(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	private void openCamera() throws IOException {
		if (!cameraOpen) {
			// Marked open before the attempt; a failed attempt clears the flag, so the next
			// request tries again.
			cameraOpen = true;
			try {
				if (camera == null) {
					camera = Camera.open();

					attachPreviewTexture();

					camera.startPreview();

					if (camera == null) {
						throw new IOException();
					}
				}

				// grab the configured parameters
				parameters = camera.getParameters();

			} catch (RuntimeException ex) {
				// Camera.open and getParameters throw RuntimeException when the camera is
				// unavailable.
				cameraOpen = false;
				Logger.error(tag, "Unable to start camera service. Thats kinda bad.");
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void attachPreviewTexture() {
		/*
		 * Attach a dummy preview texture on API 11 and later.
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				camera.setPreviewTexture(new SurfaceTexture(0));

			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Switches the flash off before releasing the shared camera; acts only while this instance has
	 * it marked open.
	 */
	final void stopCamera() {
		if (cameraOpen) {
			cameraOpen = false;
			if (hasFlash()) {
				if (parameters != null) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
				if (camera != null) {
					camera.setParameters(parameters);
				}
			}
			releaseCamera();
		}
	}

	public void setTorch(boolean state) {
		// Cancels any pending delayed release, so a new request keeps the camera.
		handler.removeCallbacks(stopTask);

		if (!cameraOpen && hasFlash()) {
			try {
				openCamera();
			} catch (IOException ex) {
			}
		}
		// Does nothing unless both the camera and its parameters are available.
		if ((parameters != null) && (camera != null)) {
			if (state) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

				try {
					camera.setParameters(parameters);
				} catch (Exception e) {
					// Fallback when torch mode is rejected: reread parameters, use flash mode on,
					// restart preview and start autofocus.
					try {
						Logger.error(tag, "Exception catched " + e);

						parameters = camera.getParameters();
						if (parameters != null) {
							parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
							camera.setParameters(parameters);
							camera.startPreview();

							camera.autoFocus(new AutoFocusListener(this));
						}
					} catch (Exception e2) {
						Logger.error(tag, "UNABLE TO TURN FLASHLIGHT ON!");
					}
				}
			} else {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

				try {
					camera.setParameters(parameters);
				} catch (RuntimeException e) {
					Logger.error(tag, "camera.setParameters(parameters) exception");
					// Rereads and resets parameters until one attempt succeeds; stops after the
					// 101st attempt.
					boolean done = false;
					int attempts = 0;
					while (done == false) {
						attempts++;
						try {
							if (attempts > 100) {
								Logger.error(tag, "WE WERE UNABLE TO SET PARAMETERS AFTER MANY TRIES!");
								done = true;
							}

							parameters = camera.getParameters();
							if (parameters != null) {
								parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
								camera.setParameters(parameters);
							}
							done = true;
						} catch (Exception e2) {
							Logger.error(tag, "camera.setParameters() threw exception again");
						}
					}
				}

				// Off does not release at once; the camera closes after offDelayMs, 5000 ms.
				handler.postDelayed(stopTask, offDelayMs);
			}
			Logger.info("Current flashmode", parameters.getFlashMode());
		}
	}

	/*
	 * Returns whether or not the device has a flash that can be controlled by
	 * apps.
	 */
	public boolean hasFlash() {
		PackageManager pm = context.getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	/*
	 * Clean up anything to do with the camera.
	 */
	public void shutdown() {
		// A pending delayed release is dropped, as the camera goes now. stopCamera acts only when
		// cameraOpen; releaseCamera then frees the shared camera either way.
		handler.removeCallbacks(stopTask);
		stopCamera();
		releaseCamera();
	}

}
