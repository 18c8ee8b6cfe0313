package pl.sybebex.flashlight.modules.visualizations;

import android.view.View;

/**
 * A tap on the GL view moves to the next particle system.
 */
class ToggleClickListener implements View.OnClickListener {
	final VisualizationsActivity activity;
	final VisualizationEngine engine;

	ToggleClickListener(VisualizationsActivity activity, VisualizationEngine engine) {
		this.activity = activity;
		this.engine = engine;
	}

	@Override
	public void onClick(View v) {
		engine.nextSystem();
	}
}
