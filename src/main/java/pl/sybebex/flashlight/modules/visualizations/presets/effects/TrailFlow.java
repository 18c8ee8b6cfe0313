package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Attractor;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Gravity;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

/**
 * Spawns at (0, 12). Each particle is acted on by an attractor with a negative factor and by
 * gravity of 0.1.
 */
public class TrailFlow extends ParticleSystem{

	public TrailFlow(VisualizationEngine engine) {
		super(engine);
		// The same attractor settings as ArcFlow.
		Attractor attractor1 = new Attractor(0, 0, 1000, -0.5f);	

		ParticleEmitter system1 = new ParticleEmitter(
		        new FixedPosition(0, 12), 
		        new ConstantColorSource(1f, 0f, 1f, 1f),
		        engine.getTextures().alphaCircle);
		// emission

		system1.setEmitRateMin(20);
		system1.setEmitRateMax(40);


		system1.setSpeedMin(0);
		// A speed from 0 to 4 with no angle range set, unlike ArcFlow.
		system1.setSpeedMax(4);

		// lifespan
		system1.setLifeMin(2);
		system1.setLifeMax(2);

		// size
		system1.setSizeMin(1f);
		system1.setSizeMax(1f);


		// modifiers

		system1.addModifier(attractor1);
		// Added after the attractor.
		system1.addModifier(new Gravity(0.1f));

		addEmitter(system1);
	}

}
