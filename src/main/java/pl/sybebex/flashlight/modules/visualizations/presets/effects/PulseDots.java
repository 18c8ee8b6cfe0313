/*
 * Particle system with one emitter at the origin that slowly emits dots with no angle range set
 * and a wide spread of lifespans.
 */
package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

public class PulseDots extends ParticleSystem{

	public PulseDots(VisualizationEngine engine) {
		super(engine);

		ParticleEmitter emitter = new ParticleEmitter(
				new FixedPosition(0, 0), 
				new ConstantColorSource(0f, 1f, 1f, 1f),
				engine.getTextures().alphaCircle);

		// emission

		emitter.setEmitRateMin(5);
		emitter.setEmitRateMax(10);

		emitter.setSpeedMin(2);
		emitter.setSpeedMax(6);

		// lifespan
		emitter.setLifeMin(5);
		// Lifespan runs from 5 to 22, the same range as SpreadFlow and wider than any other effect
		// here.
		emitter.setLifeMax(22);

		// size
		emitter.setSizeMin(0.5f);
		emitter.setSizeMax(2f);

		addEmitter(emitter);

	}

}
