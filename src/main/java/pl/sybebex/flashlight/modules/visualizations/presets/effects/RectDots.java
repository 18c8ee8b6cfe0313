/*
 * Particle system with one emitter at (-7, -5) that fires fast, short-lived dots in a fan between
 * 35 and 55 degrees, each under Gravity of 0.1.
 */
package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Gravity;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

public class RectDots extends ParticleSystem{

	public RectDots(VisualizationEngine engine) {
		super(engine);

		ParticleEmitter emitter = new ParticleEmitter(
				new FixedPosition(-7, -5), 
				new ConstantColorSource(0f, 1f, 1f, 1f),
				engine.getTextures().alphaCircle);

		// emission

		emitter.setEmitRateMin(20);
		emitter.setEmitRateMax(40);

		emitter.setSpeedMin(20);
		// Speed 20 to 55, the same as RectSpray.
		emitter.setSpeedMax(55);


		// lifespan
		emitter.setLifeMin(2);
		// Every particle lives 2, since the minimum and maximum are equal.
		emitter.setLifeMax(2);

		// size
		emitter.setSizeMin(0.5f);
		emitter.setSizeMax(2f);

		// angle
		emitter.setAngleMin(55);
		// The angle range runs from 55 to 35, a 20 degree fan centred on 45.
		emitter.setAngleMax(35);

		// modifiers
		emitter.addModifier(new Gravity(0.1f));

		addEmitter(emitter);
	}

}
