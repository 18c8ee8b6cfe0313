package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Bouncer;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Gravity;
import pl.sybebex.flashlight.modules.visualizations.positions.RectPosition;

/**
 * Spawns in a thin strip, x from -10 to 10 and y from 14 to 15, on the orbit channel. Particles
 * bounce and fall.
 */
public class OrbitSpray extends ParticleSystem{

	public OrbitSpray(VisualizationEngine engine) {
		super(engine);
		ParticleEmitter system1 = new ParticleEmitter(
		        new RectPosition(-10, 10, 14, 15), 
		        new ConstantColorSource(0.2f, 0.2f, 0.8f, 1f),
		        engine.getTextures().flare);

		// emission
		
		system1.setEmitRateMin(5);
		system1.setEmitRateMax(10);
		
		system1.setSpeedMin(0);
		system1.setSpeedMax(1);

		
		// lifespan
		system1.setLifeMin(4);
		system1.setLifeMax(10);
		
		// size
		system1.setSizeMin(0.9f);
		system1.setSizeMax(1.6f);
		
		// angle
		system1.setAngleMin(-80);
		// A 20 degree fan around -90.
		system1.setAngleMax(-100);
		
		// modifiers
		Gravity gravity = new Gravity(0.01f);
		// The Bouncer is handed this system before the emitter is added.
		system1.addModifier(new Bouncer(this, 0.8f));
		system1.addModifier(gravity);

		
		addEmitter(system1);
	}
}
