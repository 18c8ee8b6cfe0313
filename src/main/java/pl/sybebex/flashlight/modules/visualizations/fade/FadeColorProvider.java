package pl.sybebex.flashlight.modules.visualizations.fade;

import pl.sybebex.flashlight.modules.visualizations.Particle;

/**
 * Fades a particle out as it ages: its alpha follows the life ratio, from 1 at spawn to 0.
 */
public class FadeColorProvider implements ColorProvider {

	@Override
	public void computeColor(Particle particle) {
		float alpha = Math.max(0f, Math.min(1f, particle.getLifeRatio()));
		particle.setTexCoords(particle.getTexMinU(), particle.getTexMaxU(),
				particle.getTexMinV(), alpha);
	}
}
