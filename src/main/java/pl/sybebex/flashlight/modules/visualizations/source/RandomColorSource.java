/*
 * Each call draws three channels uniformly from [0, 1) and fixes alpha at 1.
 */
package pl.sybebex.flashlight.modules.visualizations.source;

import java.util.Random;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.fade.RgbaColor;

/**
 * A random opaque colour for each particle.
 */
public class RandomColorSource implements ColorSource {

	private final Random random = new Random();

	@Override
	public RgbaColor computeColor(ParticleEmitter emitter) {
		// A new object each call, so callers never share a colour.
		return new RgbaColor(random.nextFloat(), random.nextFloat(), random.nextFloat(), 1f);
	}
}
