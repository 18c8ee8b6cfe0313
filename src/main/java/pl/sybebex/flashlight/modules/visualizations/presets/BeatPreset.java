/*
 * Particle system that fires a fixed burst from the origin on every tick while it runs; the
 * constructor builds and configures its one emitter, and onTick drives it.
 */
package pl.sybebex.flashlight.modules.visualizations.presets;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

public class BeatPreset extends ParticleSystem{
	ParticleEmitter emitter;

	public BeatPreset(VisualizationEngine engine) {
		super(engine);

		emitter = new ParticleEmitter(new FixedPosition(0, 0), new ConstantColorSource(0, 1, 1, 1f), engine.getTextures().alphaCircle);
		// The emit rate range is 0 to 0; the spawnBatch call in onTick is the only spawn request
		// in this class.
		emitter.setEmitRateMin(0);
		emitter.setEmitRateMax(0);
		emitter.setSpeedMin(20);
		emitter.setSpeedMax(27);
		emitter.setLifeMin(1);
		emitter.setLifeMax(1);
		emitter.setSizeMin(0.5f);
		emitter.setSizeMax(2f);

		addEmitter(emitter);

	}

	@Override
	public void onTick() {
		// Checked on every tick, so a system that is not running requests no batch of 120.
		if(isRunning())
		emitter.spawnBatch(120);
	}
}
