package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Bouncer;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

/**
 * Fixed at the origin with a slow emit rate of 0 to 5. Particles last 15 and bounce.
 */
public class ConeSpray extends ParticleSystem{

	public ConeSpray(VisualizationEngine engine) {
		super(engine);

		ParticleEmitter system = new ParticleEmitter(
		        new FixedPosition(0, 0), 
		        new ConstantColorSource(0.2f, 1f, 0.5f, 1f),
		        engine.getTextures().alphaCircle);
		
		// emission
		
		system.setEmitRateMin(0);
		// A minimum of 0 allows a range that can go down to no emission.
		system.setEmitRateMax(5);
		
		system.setSpeedMin(20);
		system.setSpeedMax(25);
		
		// lifespan
		system.setLifeMin(15);
		system.setLifeMax(15);
		
		// size
		system.setSizeMin(0.8f);
		system.setSizeMax(1.5f);
		
		// modifiers
		system.addModifier(new Bouncer(this));
		
		
		addEmitter(system);
	}

}
