/*
 * Runnable posted to the UI thread that writes a detected string into the detector fragment's
 * detectorText view.
 */
package pl.sybebex.flashlight.modules.morse;

class DetectedTextUpdater implements Runnable {
	final DetectorHandler handler;
	private final String text;

	DetectedTextUpdater(DetectorHandler handler,
			String result) {
		this.handler = handler;
		this.text = result;
	}

	@Override
	public void run() {
		handler.fragment.detectorText.setText(text);
	}
}
