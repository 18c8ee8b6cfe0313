/*
 * Handler for replies from the flashlight service; it keeps the manager's flashOn in step with the
 * state the service reports. A reply with arg1 other than 1 or 2 leaves flashOn unchanged.
 */
package pl.sybebex.flashlight.control;

import android.os.Handler;
import android.os.Message;

class ReplyHandler extends Handler {
	ReplyHandler(FlashlightManager flashlightManager) {
		this.manager = flashlightManager;
	}

	final FlashlightManager manager;

	@Override
	public void handleMessage(Message msg) {

		Logger.info("ServiceConnector", "ServiceConnector (FlashlightManager.java) received message.");

		// arg1: 1 = flash on, 2 = flash off
		if (msg.arg1 == 1) {
			manager.flashOn = true;
		} else if (msg.arg1 == 2) {
			manager.flashOn = false;
		}

	}
}
