package pl.sybebex.flashlight.modules.visualizations.source;

import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.fade.RgbaColor;

/**
 * Gives the colour of each particle an emitter spawns.
 */
public interface ColorSource {
	public RgbaColor computeColor(ParticleEmitter emitter);
}
