package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.source.RandomColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Attractor;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Gravity;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

/**
 * One emitter at (0, 12), acted on by weak gravity and two attractors at different points.
 * Particles leaving the bounds are not killed.
 */
public class SpreadFlow extends ParticleSystem{

	public SpreadFlow(VisualizationEngine engine) {
		super(engine);
		// Runs before any emitter or modifier is attached.
		setKillsOutsideBounds(false);
		// Gravity of 0.0001, far weaker than the 0.1 used by TrailFlow and RectDots.
		Gravity gravity = new Gravity(0.0001f);
		Attractor attractor1 = new Attractor(5, 0, 1000, 0.2f);	
		Attractor attractor2 = new Attractor(-5, -5, 200, 0.4f);

		ParticleEmitter emitter = new ParticleEmitter(
		        new FixedPosition(0, 12), 
		        new ConstantColorSource(0f, 1f, 1f, 1f),
		        engine.getTextures().alphaCircle);

		// emission
		
		emitter.setEmitRateMin(2);
		emitter.setEmitRateMax(5);
		
		emitter.setSpeedMin(2);
		emitter.setSpeedMax(6);

		
		// lifespan
		emitter.setLifeMin(5);
		// The lifespan varies widely, from 5 to 22.
		emitter.setLifeMax(22);
		
		// size
		emitter.setSizeMin(0.5f);
		emitter.setSizeMax(3f);


		// modifiers
		
		emitter.addModifier(gravity);
		emitter.addModifier(attractor1);
		emitter.addModifier(attractor2);

		// The constant source passed to the constructor is followed here by a random one.
		emitter.setColorSource(new RandomColorSource());
		
		addEmitter(emitter);
	}
	
}
