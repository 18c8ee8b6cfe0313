package pl.sybebex.flashlight.control;

import android.os.Bundle;

/**
 * Listener told to stop when the modes are stopped, and given messages with a code, a target
 * fragment id and data.
 */
public interface FlashlightCallback {
	
	public void onStopRequested();

	public void onMessage(int what, int callbackDest, Bundle data);
}
