package pl.sybebex.flashlight.modules.visualizations.presets;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

/**
 * One emitter at the origin, spawning 120 particles every tick while running, independent of the
 * audio data.
 */
public class BeatPreset extends ParticleSystem{
	ParticleEmitter bar ;

	public BeatPreset(VisualizationEngine engine) {
		super(engine);

		bar = new ParticleEmitter(new FixedPosition(0, 0), new ConstantColorSource(0, 1, 1, 1f), engine.getTextures().alphaCircle);
		bar.setEmitRateMin(0);
		bar.setEmitRateMax(0);
		bar.setSpeedMin(20);
		bar.setSpeedMax(27);
		bar.setLifeMin(1);
		bar.setLifeMax(1);
		bar.setSizeMin(0.5f);
		bar.setSizeMax(2f);

		addEmitter(bar);

	}

	@Override
	public void onTick() {
		// Without this check, ticks would spawn even while the system is not running.
		if(isRunning())
		bar.spawnBatch(120);
	}
}
