/*
 * Runnable posted to the UI thread that writes a decoded string into the detector fragment's
 * decodedText view.
 */
package pl.sybebex.flashlight.modules.morse;

class DecodedTextUpdater implements Runnable {
	final DetectorHandler handler;
	private final String text;

	DecodedTextUpdater(DetectorHandler handler,
			String text) {
		this.handler = handler;
		this.text = text;
	}

	@Override
	public void run() {
		handler.fragment.decodedText.setText(text);
	}
}
