/*
 * Particle system whose emitter places every particle on a circle of radius 5 around the origin,
 * nearly at rest, with an Attractor at the origin and a FadeColorProvider set after the constant
 * colour source.
 */
package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.fade.FadeColorProvider;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Attractor;
import pl.sybebex.flashlight.modules.visualizations.positions.RingPositionSource;

/**
 * Spawns on a circle of radius 5 with the alpha-circle texture, and each particle is pulled by an
 * attractor.
 */
public class RingSpray extends ParticleSystem{

	public RingSpray(VisualizationEngine engine) {
		super(engine);

		
		ParticleEmitter emitter = new ParticleEmitter(
		        new RingPositionSource(0, 0, 5, 5),
		        new ConstantColorSource(0f, 1f, 1f, 1f),
		        engine.getTextures().alphaCircle);

		
		// emission

		emitter.setEmitRateMin(10);
		emitter.setEmitRateMax(20);

		emitter.setSpeedMin(0);
		// Speed is only 0 to 0.1, far below the 10 or more that the sprays use, and every particle
		// lives 4.
		emitter.setSpeedMax(0.1f);


		// lifespan
		emitter.setLifeMin(4);
		emitter.setLifeMax(4);

		// size
		emitter.setSizeMin(0.5f);
		emitter.setSizeMax(1f);

		// modifiers
		emitter.addModifier(new Attractor(0, 0, 100, 0.1f));

		//gradient
        emitter.setColorProvider(new FadeColorProvider());


		// As in ArcSpray and SmallRingBurst, the system is enabled during construction, before the
		// emitter is attached.
		setEnabled(true);

		addEmitter(emitter);
	}
}
