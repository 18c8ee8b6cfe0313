package pl.sybebex.flashlight.modules.visualizations.presets.effects;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Attractor;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

/**
 * Like TrailFlow but without gravity. It has a higher speed of 20 to 70 and a 20 degree fan around
 * -90.
 */
public class ArcFlow extends ParticleSystem{

	public ArcFlow(VisualizationEngine engine) {
		super(engine);
		Attractor attractor1 = new Attractor(0, 0, 1000, -0.5f);	

		ParticleEmitter system1 = new ParticleEmitter(
		        new FixedPosition(0, 12), 
		        new ConstantColorSource(0f, 1f, 1f, 1f),
		        engine.getTextures().alphaCircle);
		// emission

		system1.setEmitRateMin(20);
		system1.setEmitRateMax(40);

		system1.setSpeedMin(20);
		// Speed 20 to 70, much faster than TrailFlow's 0 to 4.
		system1.setSpeedMax(70);


		// lifespan
		system1.setLifeMin(2);
		system1.setLifeMax(2);

		// size
		system1.setSizeMin(1f);
		system1.setSizeMax(1f);

		// Same fan as ArcSpray and ArcDots.
		system1.setAngleMin(-80);
		system1.setAngleMax(-100);

		// modifiers

		system1.addModifier(attractor1);

		addEmitter(system1);
	}

}
