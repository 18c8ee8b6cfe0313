package pl.sybebex.flashlight.control;

import android.os.Bundle;

/**
 * Listener for readiness and for messages with a code, argument and data.
 */
public interface FlashlightCallback {
	
	public void onReady();

	public void onMessage(int what, int callbackDest, Bundle data);
}
