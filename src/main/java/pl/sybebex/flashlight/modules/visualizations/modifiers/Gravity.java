/*
 * Pulls every particle downward by lowering its vertical velocity by gravity times the time step;
 * a negative value pushes it upward.
 */
package pl.sybebex.flashlight.modules.visualizations.modifiers;

import pl.sybebex.flashlight.modules.visualizations.Particle;

public class Gravity implements Modifier {
	
	private float gravity;
	
	public Gravity(float gravity) {
		this.gravity = gravity;
	}
	
	@Override
	public void apply(Particle p, float dt) {
		p.setVelY(p.getVelY() - gravity * dt);
	}
	
}
