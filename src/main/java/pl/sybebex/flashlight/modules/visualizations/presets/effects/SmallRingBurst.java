package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.fade.FadeColorProvider;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.positions.RingPositionSource;

/**
 * Smaller burst on the burst channel. Equal radii put every spawn point exactly on a circle of
 * radius 5.
 */
public class SmallRingBurst extends ParticleSystem{

	public SmallRingBurst(VisualizationEngine engine) {
		super(engine);

		ParticleEmitter system = new ParticleEmitter(
				new RingPositionSource(0, 0, 5, 5),
		        new ConstantColorSource(0f, 1f, 1f, 1f),
		        engine.getTextures().shockwave);

		// emission

		system.setEmitRateMin(20);
		// Half the emit rate of RingBurst.
		system.setEmitRateMax(40);

		system.setSpeedMin(0);
		system.setSpeedMax(0.1f);


		// lifespan
		system.setLifeMin(2);
		system.setLifeMax(2);

		// size
		system.setSizeMin(0.5f);
		system.setSizeMax(3f);

		//gradient
        system.setColorProvider(new FadeColorProvider());


		// Enabled before the emitter is added.
		setEnabled(true);

		addEmitter(system);
	}
}
