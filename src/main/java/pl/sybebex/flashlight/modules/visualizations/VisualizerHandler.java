/*
 * Turns detector messages into engine changes on the handler's thread; messages arriving before
 * the activity has a renderer are dropped.
 */
package pl.sybebex.flashlight.modules.visualizations;

import android.os.Handler;
import android.os.Message;

/**
 * Receives BpmDetector's messages: 1 a "data" spectrum, 2 the "bpm", 3 too quiet, 4 reset.
 */
class VisualizerHandler extends Handler {
	final VisualizationsActivity activity;

	VisualizerHandler(VisualizationsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.renderer == null) {
			return;
		}
		VisualizationEngine engine = activity.renderer.engine;
		switch (msg.what) {
			case 1:
				double[] data = msg.getData().getDoubleArray("data");
				ParticleSystem system = engine.getCurrentSystem();
				if (data != null && system != null) {
					// The spectrum goes to whichever system is current when the message arrives.
					system.onAudioData(activity.normalize(data, false));
				}
				break;
			case 2:
				// One tick a beat.
				engine.setUpdateRate(msg.getData().getInt("bpm"));
				break;
			case 3:
			// Too quiet and reset end the same way, with rate 0.
			case 4:
				engine.setUpdateRate(0);
				break;
		}
	}
}
