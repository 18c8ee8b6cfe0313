/*
 * Returns the same RgbaColor object on every call, so a change to its public fields reaches every
 * later particle.
 */
package pl.sybebex.flashlight.modules.visualizations.source;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.fade.RgbaColor;

public class ConstantColorSource implements ColorSource {

	private final RgbaColor color;

	public ConstantColorSource(float red, float green, float blue, float alpha) {
		color = new RgbaColor(red, green, blue, alpha);
	}

	@Override
	public RgbaColor computeColor(ParticleEmitter emitter) {
		return color;
	}
}
