/*
 * Particle system with one emitter at the origin that releases a sparse stream of long-lived
 * particles, with a Bouncer that receives this system itself rather than the engine.
 */
package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Bouncer;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

public class ConeSpray extends ParticleSystem{

	public ConeSpray(VisualizationEngine engine) {
		super(engine);

		ParticleEmitter emitter = new ParticleEmitter(
		        new FixedPosition(0, 0), 
		        new ConstantColorSource(0.2f, 1f, 0.5f, 1f),
		        engine.getTextures().alphaCircle);
		
		// emission
		
		emitter.setEmitRateMin(0);
		// The rate ranges from 0 to 5, so the stream stays sparse.
		emitter.setEmitRateMax(5);
		
		emitter.setSpeedMin(20);
		emitter.setSpeedMax(25);
		
		// lifespan
		emitter.setLifeMin(15);
		// Every particle lives 15, since the minimum and maximum are equal; no angle range is set
		// here.
		emitter.setLifeMax(15);
		
		// size
		emitter.setSizeMin(0.8f);
		emitter.setSizeMax(1.5f);
		
		// modifiers
		emitter.addModifier(new Bouncer(this));
		
		
		addEmitter(emitter);
	}

}
