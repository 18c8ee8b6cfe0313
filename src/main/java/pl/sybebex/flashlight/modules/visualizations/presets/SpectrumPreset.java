/*
 * Eight-band spectrum display: onAudioData splits the audio array into eight equal groups, one per
 * emitter, and spawns up to three particles per bar from each group's average. Bar positions are
 * rebuilt from the current bounds on every call.
 */
package pl.sybebex.flashlight.modules.visualizations.presets;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Gravity;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

public class SpectrumPreset extends ParticleSystem{
	ParticleEmitter bars [] = new ParticleEmitter[8];

	public SpectrumPreset(VisualizationEngine engine) {
		super(engine);
		for (int i = 0; i < 8; i++) {
			// The first colour argument is 1/max(i, 1): 1 for bars 0 and 1, then 0.5, 0.33, down
			// to about 0.14 for bar 7.
			bars[i] = new ParticleEmitter(new FixedPosition(0, 0), new ConstantColorSource(1f/Math.max(i, 1), 0.3f, 1, 1f), engine.getTextures().alphaCircle);
			bars[i].setEmitRateMin(0);
			bars[i].setEmitRateMax(0);
			bars[i].setSpeedMin(20);
			bars[i].setSpeedMax(27);
			bars[i].setLifeMin(1);
			bars[i].setLifeMax(1);
			bars[i].setSizeMin(0.5f);
			bars[i].setSizeMax(2f);
			bars[i].setAngleMin(80);
			bars[i].setAngleMax(100);

			Gravity gravity = new Gravity(0.1f);
			bars[i].addModifier(gravity);
			addEmitter(bars[i]);
		}
	}

	@Override
	public void onTick() {

	}

	@Override
	public void onAudioData(double[] data) {
		// place the eight bars side by side across the bounds, 80% of the way down
		float x = getBoundsMinX();
		float w = getBoundsMaxX() - x;
		for (int i = 0; i < 8; i++) {
			// For bounds x from -10 to 10 the step is 2.5, so the bars sit at -10, -7.5 and so on
			// up to 7.5.
			bars[i].setSpawnSource(new FixedPosition(x, getBoundsMinY() + (getBoundsMaxY() - getBoundsMinY()) * 0.8f));
			x+= w/8f;
		}

		// Integer division drops the remainder: 100 samples give groups of 12, and samples 96 to
		// 99 are never read.
		int groupSize = data.length / 8;
		for (int i = 0; i < 8; i++) {
			double p = average(data, i * groupSize, (i+1) * groupSize);
			
			            if(p > 0.06) {
		                bars[i].spawnBatch(3);
		            }
		            else if(p > 0.03) {
		                bars[i].spawnBatch(2);
		            }
		            else if(p > 0.01) {
		                bars[i].spawnBatch(1);
		            }
		}

	}
	/**
	 * Mean of data from first inclusive to last exclusive; an empty range, as when fewer than 8
	 * samples arrive, divides 0.0 by 0, returns NaN and passes no threshold.
	 */
	public double average(double[] data, int first, int last) {
		double result = 0;
		for (int i = first; i < last; i++) {
			result += data[i];
		}
		return result/(last-first);
	}

}
