/*
 * Full-screen OpenGL ES 2 activity that shows particle visualizations. It registers a
 * VisualizerHandler with FlashlightManager for music results, builds a VisualizationEngine and
 * renderer, and switches presets through a click listener. normalize scales audio magnitudes to
 * 0..1 against a running peak. onDestroy sets the tick rate to 0, which stops the engine's timer
 * thread.
 */
package pl.sybebex.flashlight.modules.visualizations;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import pl.sybebex.flashlight.mode.FlashlightManager;

@TargetApi(Build.VERSION_CODES.FROYO)
public class VisualizationsActivity extends Activity {
	private GLSurfaceView glView;
	VisualizationsRenderer renderer;
	private Handler uiHandler;
	/**
	 * Running peak kept across normalize calls until a call passes reset.
	 */
	double maxMagnitude = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Get a handler that can be used to post to the main thread
		uiHandler = createUiHandler();
		// Registered before the GL view exists. Until the renderer is set, messages reach a
		// handler whose renderer is still null.
		FlashlightManager.getInstance(getApplicationContext())
				.setMusicResultHandler(uiHandler);
		glView = new GLSurfaceView(this);
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();

		// reqGlEsVersion packs the major version in its upper 16 bits, so 0x20000 means ES 2.0.
		// Without it, no renderer or content view is set.
		final boolean supportsEs2 = info.reqGlEsVersion >= 0x20000;
		if (supportsEs2) {
			glView.setEGLContextClientVersion(2);

			final VisualizationEngine engine = new VisualizationEngine();
			renderer = new VisualizationsRenderer(getApplicationContext(),
					engine);
			glView.setRenderer(renderer);
			glView.setOnClickListener(new ToggleClickListener(this, engine));

			// Must come before setContentView, which Android requires for window features.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			setContentView(glView);
		}
	}

	private Handler createUiHandler() {
		return new VisualizerHandler(this);

	}

	/**
	 * Scales data in place and returns the same array. For example, with reset and [2, -1, 4] the
	 * peak becomes 4 and the result is [0.5, 0, 1]. Without reset, a peak of 8 from earlier turns
	 * [2, 4] into [0.25, 0.5].
	 */
	public double[] normalize(double[] data, boolean reset) {
		if (reset) {
			maxMagnitude = 0.0;
		}
		for (int i = 0; i < data.length; i++) {
			if (data[i] > 0) {
				if (data[i] > maxMagnitude)
					maxMagnitude = data[i];
			}
		}

		for (int i = 0; i < data.length; i++) {
			// Only positive values are divided, and any positive value has raised maxMagnitude
			// above 0, so this never divides by zero. Zero and negative values become 0.
			if (data[i] > 0) {
				data[i] = data[i] / maxMagnitude;
			} else {
				data[i] = 0;
			}
		}
		return data;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		if (glView != null) {
			glView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (glView != null) {
			glView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the ticks. The detector may still hold uiHandler, which skips its messages once
		// renderer is null, so none of them starts the timer again.
		if (renderer != null) {
			renderer.engine.setUpdateRate(0);
			renderer = null;
		}
		super.onDestroy();
	}

}
