/*
 * Particle system with one emitter at (0, 5) that keeps spraying small dots in a narrow fan; every
 * setting is fixed in the constructor.
 */
package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

public class ArcDots extends ParticleSystem{

	public ArcDots(VisualizationEngine engine) {
		super(engine);

		ParticleEmitter emitter = new ParticleEmitter(
		        new FixedPosition(0, 5), 
		        new ConstantColorSource(0f, 1f, 1f, 1f),
		        engine.getTextures().alphaCircle);

		// emission

		emitter.setEmitRateMin(20);
		emitter.setEmitRateMax(40);

		emitter.setSpeedMin(10);
		emitter.setSpeedMax(15);


		// lifespan
		emitter.setLifeMin(2);
		// Every particle lives 2, since the minimum and maximum are equal.
		emitter.setLifeMax(2);

		// size
		emitter.setSizeMin(0.5f);
		emitter.setSizeMax(3f);

		// angle
		emitter.setAngleMin(-80);
		// The angle range runs from -80 to -100, a 20 degree fan centred on -90.
		emitter.setAngleMax(-100);

		
		addEmitter(emitter);
	}

}
