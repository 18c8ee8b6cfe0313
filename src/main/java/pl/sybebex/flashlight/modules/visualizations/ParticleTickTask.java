/*
 * A TimerTask that, on each tick of the engine's timer thread, calls onTick on the engine's
 * current particle system if there is one.
 */
package pl.sybebex.flashlight.modules.visualizations;

import java.util.TimerTask;

class ParticleTickTask extends TimerTask {
	final VisualizationEngine engine;

	ParticleTickTask(VisualizationEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		if (engine.getCurrentSystem() != null) {
			engine.getCurrentSystem().onTick();
		}
	}
}
