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

		ParticleEmitter system1 = new ParticleEmitter(
		        new FixedPosition(0, 12), 
		        new ConstantColorSource(0f, 1f, 1f, 1f),
		        engine.getTextures().alphaCircle);

		// emission
		
		system1.setEmitRateMin(2);
		system1.setEmitRateMax(5);
		
		system1.setSpeedMin(2);
		system1.setSpeedMax(6);

		
		// lifespan
		system1.setLifeMin(5);
		// The lifespan varies widely, from 5 to 22.
		system1.setLifeMax(22);
		
		// size
		system1.setSizeMin(0.5f);
		system1.setSizeMax(3f);


		// modifiers
		
		system1.addModifier(gravity);
		system1.addModifier(attractor1);
		system1.addModifier(attractor2);

		// The constant source passed to the constructor is followed here by a random one.
		system1.setColorSource(new RandomColorSource());
		
		addEmitter(system1);
	}
	
}
