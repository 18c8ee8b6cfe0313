/*
 * Particle system whose emitter spawns shockwave particles on a circle of radius 5 around the
 * origin, with near-zero speed and a FadeColorProvider, and which enables itself during
 * construction.
 */
package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.fade.FadeColorProvider;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.positions.RingPositionSource;

/**
 * Smaller burst with the shockwave texture. Equal radii put every spawn point exactly on a circle
 * of radius 5.
 */
public class SmallRingBurst extends ParticleSystem{

	public SmallRingBurst(VisualizationEngine engine) {
		super(engine);

		ParticleEmitter emitter = new ParticleEmitter(
				new RingPositionSource(0, 0, 5, 5),
		        new ConstantColorSource(0f, 1f, 1f, 1f),
		        engine.getTextures().shockwave);

		// emission

		emitter.setEmitRateMin(20);
		emitter.setEmitRateMax(40);

		emitter.setSpeedMin(0);
		// Speed 0 to 0.1, close to rest, and every particle lives 2.
		emitter.setSpeedMax(0.1f);


		// lifespan
		emitter.setLifeMin(2);
		emitter.setLifeMax(2);

		// size
		emitter.setSizeMin(0.5f);
		// Sizes run from 0.5 to 3, smaller than the 0.5 to 5 of RingBurst, which uses the same
		// texture.
		emitter.setSizeMax(3f);

		//gradient
        emitter.setColorProvider(new FadeColorProvider());


		setEnabled(true);

		addEmitter(emitter);
	}
}
