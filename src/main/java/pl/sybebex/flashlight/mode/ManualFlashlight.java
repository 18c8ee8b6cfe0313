/*
 * Turns the flash on or off directly, with no background work. The running flag changes only when
 * turnFlashlight succeeds, and start and stop return that result. The handler and lifecycle hooks
 * do nothing.
 */
package pl.sybebex.flashlight.mode;

import android.content.Context;
import android.os.Handler;

public class ManualFlashlight extends Worker {

	public ManualFlashlight(Context context) {
		super(context);
	}

	@Override
	public void prepare() {
	}

	@Override
	public void setUiHandler(Handler primaryHandler) {
	}

	@Override
	public boolean stop() {
		if (turnFlashlight(false)) {
			setRunning(false);
			return true;
		}
		return false;
	}

	@Override
	public boolean start() {
		if (turnFlashlight(true)) {
			setRunning(true);
			return true;
		}
		return false;
	}

	@Override
	public void release() {
	}

	@Override
	public void setResultHandler(Handler secondaryHandler) {
	}
}
