package pl.sybebex.flashlight.modules.visualizations.fade;

import pl.sybebex.flashlight.modules.visualizations.Particle;

/**
 * Colours an alive particle on every update. The colour lives in the tex-coord slots: minU red,
 * maxU green, minV blue, maxV alpha.
 */
public interface ColorProvider {
	public void computeColor(Particle particle);
}
