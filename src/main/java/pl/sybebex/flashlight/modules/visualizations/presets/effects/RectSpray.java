/*
 * Particle system set up like RectDots, from (-7, -5) with the same rate, speed, life, size, angle
 * and Gravity, except that its emitter's colour source is later set to a RandomColorSource.
 */
package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.source.RandomColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Gravity;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

public class RectSpray extends ParticleSystem{

	public RectSpray(VisualizationEngine engine) {
		super(engine);

		ParticleEmitter emitter = new ParticleEmitter(
				new FixedPosition(-7, -5), 
				new ConstantColorSource(0f, 1f, 1f, 1f),
				engine.getTextures().alphaCircle);

		// emission

		emitter.setEmitRateMin(20);
		emitter.setEmitRateMax(40);

		emitter.setSpeedMin(20);
		emitter.setSpeedMax(55);


		// lifespan
		emitter.setLifeMin(2);
		emitter.setLifeMax(2);

		// size
		emitter.setSizeMin(0.5f);
		emitter.setSizeMax(2f);

		// angle
		emitter.setAngleMin(55);
		emitter.setAngleMax(35);

		// modifiers
		emitter.addModifier(new Gravity(0.1f));
		// The emitter was built with a ConstantColorSource; this later setColorSource call
		// supplies a RandomColorSource in its place.
		emitter.setColorSource(new RandomColorSource());

		addEmitter(emitter);
	}

}
