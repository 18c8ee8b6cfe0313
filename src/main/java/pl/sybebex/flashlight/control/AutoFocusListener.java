/*
 * Autofocus callback that CameraController hands to the camera; it ignores the focus result and
 * only holds its owner.
 */
package pl.sybebex.flashlight.control;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
	AutoFocusListener(CameraController cameraController) {
		this.owner = cameraController;
	}

	final CameraController owner;

	@Override
	public void onAutoFocus(boolean success, Camera camera) {

	}

}
