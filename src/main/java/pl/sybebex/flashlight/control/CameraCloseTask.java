/*
 * Delayed task that CameraController posts after the torch is turned off; it stops the preview on
 * the shared static camera, then releases it through stopCamera.
 */
package pl.sybebex.flashlight.control;

class CameraCloseTask implements Runnable {
	CameraCloseTask(CameraController cameraController) {
		this.owner = cameraController;
	}

	final CameraController owner;

	@Override
	public void run() {
		CameraController.camera.stopPreview();
		owner.stopCamera();

		Logger.info("FlashlightService", "Camera closed and returned to system.");

	}

}
