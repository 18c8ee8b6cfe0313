/*
 * Single-method contract each particle effect implements to adjust one particle for a step of
 * deltaTime.
 */
package pl.sybebex.flashlight.modules.visualizations.modifiers;

import pl.sybebex.flashlight.modules.visualizations.Particle;

public interface Modifier {
	public void apply(Particle p, float deltaTime);
}
