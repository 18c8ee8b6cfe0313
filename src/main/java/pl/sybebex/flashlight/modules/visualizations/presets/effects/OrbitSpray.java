/*
 * Particle system whose single emitter starts particles at random points of a rectangle, almost at
 * rest, with two modifiers attached in order: a Bouncer built from this system and 0.8, then a
 * weak Gravity of 0.01.
 */
package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Bouncer;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Gravity;
import pl.sybebex.flashlight.modules.visualizations.positions.RectPosition;

/**
 * Spawns in a thin strip, x from -10 to 10 and y from 14 to 15, with the flare texture. Particles
 * bounce and fall.
 */
public class OrbitSpray extends ParticleSystem{

	public OrbitSpray(VisualizationEngine engine) {
		super(engine);
		ParticleEmitter emitter = new ParticleEmitter(
		        new RectPosition(-10, 10, 14, 15), 
		        new ConstantColorSource(0.2f, 0.2f, 0.8f, 1f),
		        engine.getTextures().flare);

		// emission
		
		emitter.setEmitRateMin(5);
		emitter.setEmitRateMax(10);
		
		emitter.setSpeedMin(0);
		// Launch speed is only 0 to 1, within a -80 to -100 fan.
		emitter.setSpeedMax(1);

		
		// lifespan
		emitter.setLifeMin(4);
		// Lifespan varies from 4 to 10, unlike the fixed lifespans of most effects here.
		emitter.setLifeMax(10);
		
		// size
		emitter.setSizeMin(0.9f);
		emitter.setSizeMax(1.6f);
		
		// angle
		emitter.setAngleMin(-80);
		emitter.setAngleMax(-100);
		
		// modifiers
		Gravity gravity = new Gravity(0.01f);
		emitter.addModifier(new Bouncer(this, 0.8f));
		emitter.addModifier(gravity);

		
		addEmitter(emitter);
	}
}
