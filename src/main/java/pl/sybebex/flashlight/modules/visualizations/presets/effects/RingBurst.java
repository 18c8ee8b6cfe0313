package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.fade.FadeColorProvider;
import pl.sybebex.flashlight.modules.visualizations.positions.RingPositionSource;

/**
 * Burst with the shockwave texture, spawning inside a disc of radius 5 around the origin, with
 * each particle living 2.
 */
public class RingBurst extends ParticleSystem{

	public RingBurst(VisualizationEngine engine) {
		super(engine);

		// The color source is null; colors are set through setColorProvider below.
		ParticleEmitter emitter = new ParticleEmitter(
				new RingPositionSource(0, 0, 0, 5),
		        null,
		        engine.getTextures().shockwave);

		// emission

		emitter.setEmitRateMin(40);
		emitter.setEmitRateMax(80);

		emitter.setSpeedMin(0);
		emitter.setSpeedMax(0.1f);


		// lifespan
		emitter.setLifeMin(2);
		// Min equal to max makes the lifespan fixed at 2.
		emitter.setLifeMax(2);

		// size
		emitter.setSizeMin(0.5f);
		emitter.setSizeMax(5f);

		//gradient
		emitter.setColorProvider(new FadeColorProvider());


		setEnabled(true);

		addEmitter(emitter);
	}
}
