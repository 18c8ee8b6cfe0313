/*
 * Particle system whose emitter at (0, 12) releases slow particles acted on by an Attractor at the
 * origin, built with a negative last argument, and by Gravity of 0.1.
 */
package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Attractor;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Gravity;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

public class TrailFlow extends ParticleSystem{

	public TrailFlow(VisualizationEngine engine) {
		super(engine);
		// The same Attractor arguments as ArcFlow: point (0, 0), 1000 and -0.5.
		Attractor attractor = new Attractor(0, 0, 1000, -0.5f);	

		ParticleEmitter emitter = new ParticleEmitter(
		        new FixedPosition(0, 12), 
		        new ConstantColorSource(1f, 0f, 1f, 1f),
		        engine.getTextures().alphaCircle);
		// emission

		emitter.setEmitRateMin(20);
		emitter.setEmitRateMax(40);


		emitter.setSpeedMin(0);
		// A speed from 0 to 4 with no angle range set, unlike ArcFlow.
		emitter.setSpeedMax(4);

		// lifespan
		emitter.setLifeMin(2);
		// Every particle lives 2, since the minimum and maximum are equal.
		emitter.setLifeMax(2);

		// size
		emitter.setSizeMin(1f);
		emitter.setSizeMax(1f);


		// modifiers

		emitter.addModifier(attractor);
		// Gravity 0.1 is the same value RectDots and RectSpray use; here it is added after the
		// Attractor.
		emitter.addModifier(new Gravity(0.1f));

		addEmitter(emitter);
	}

}
