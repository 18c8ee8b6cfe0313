package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Attractor;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

/**
 * Like TrailFlow but without gravity. It has a higher speed of 20 to 70 and a 20 degree fan around
 * -90.
 */
public class ArcFlow extends ParticleSystem{

	public ArcFlow(VisualizationEngine engine) {
		super(engine);
		Attractor attractor = new Attractor(0, 0, 1000, -0.5f);	

		ParticleEmitter emitter = new ParticleEmitter(
		        new FixedPosition(0, 12), 
		        new ConstantColorSource(0f, 1f, 1f, 1f),
		        engine.getTextures().alphaCircle);
		// emission

		emitter.setEmitRateMin(20);
		emitter.setEmitRateMax(40);

		emitter.setSpeedMin(20);
		// Speed 20 to 70, much faster than TrailFlow's 0 to 4.
		emitter.setSpeedMax(70);


		// lifespan
		emitter.setLifeMin(2);
		emitter.setLifeMax(2);

		// size
		emitter.setSizeMin(1f);
		emitter.setSizeMax(1f);

		// Same fan as ArcSpray and ArcDots.
		emitter.setAngleMin(-80);
		emitter.setAngleMax(-100);

		// modifiers

		emitter.addModifier(attractor);

		addEmitter(emitter);
	}

}
