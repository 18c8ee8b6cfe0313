package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.fade.FadeColorProvider;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Attractor;
import pl.sybebex.flashlight.modules.visualizations.positions.RingPositionSource;

/**
 * Spawns on a circle of radius 5 from the default channel, and each particle is pulled by an
 * attractor.
 */
public class RingSpray extends ParticleSystem{

	public RingSpray(VisualizationEngine engine) {
		super(engine);

		
		// A constant color source is given here, and a FadeColorProvider is also set below.
		ParticleEmitter system = new ParticleEmitter(
		        new RingPositionSource(0, 0, 5, 5),
		        new ConstantColorSource(0f, 1f, 1f, 1f),
		        engine.getTextures().alphaCircle);

		
		// emission

		system.setEmitRateMin(10);
		system.setEmitRateMax(20);

		system.setSpeedMin(0);
		system.setSpeedMax(0.1f);


		// lifespan
		system.setLifeMin(4);
		// Fixed lifespan of 4, twice that of the bursts.
		system.setLifeMax(4);

		// size
		system.setSizeMin(0.5f);
		system.setSizeMax(1f);

		// modifiers
		system.addModifier(new Attractor(0, 0, 100, 0.1f));

		//gradient
        system.setColorProvider(new FadeColorProvider());


		setEnabled(true);

		addEmitter(system);
	}
}
