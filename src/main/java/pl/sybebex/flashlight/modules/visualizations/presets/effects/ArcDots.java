package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

/**
 * ArcSpray without the FadeColorProvider: a fan around -90 from (0, 5), with particles living 2.
 */
public class ArcDots extends ParticleSystem{

	public ArcDots(VisualizationEngine engine) {
		super(engine);

		ParticleEmitter system = new ParticleEmitter(
		        new FixedPosition(0, 5), 
		        new ConstantColorSource(0f, 1f, 1f, 1f),
		        engine.getTextures().alphaCircle);

		// emission

		system.setEmitRateMin(20);
		system.setEmitRateMax(40);

		system.setSpeedMin(10);
		system.setSpeedMax(15);


		// lifespan
		system.setLifeMin(2);
		system.setLifeMax(2);

		// size
		system.setSizeMin(0.5f);
		system.setSizeMax(3f);

		// angle
		system.setAngleMin(-80);
		// The angle goes from -80 to -100, centered on -90.
		system.setAngleMax(-100);

		
		addEmitter(system);
	}

}
