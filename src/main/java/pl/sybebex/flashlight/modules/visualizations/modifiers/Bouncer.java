/*
 * Keeps particles inside the system's bounds by mirroring any particle that has crossed an edge
 * back inside. It also reverses the matching velocity, scaled by 1 minus damping.
 */
package pl.sybebex.flashlight.modules.visualizations.modifiers;

import pl.sybebex.flashlight.modules.visualizations.Particle;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;

public class Bouncer implements Modifier {
	
	/**
	 * Zero keeps full speed on a bounce, and 1 stops motion on that axis.
	 */
	private float damping = 0;
	ParticleSystem system;
	
	public Bouncer(ParticleSystem system) { this.system = system; }
	public Bouncer(ParticleSystem system, float damping) {
		this(system);
		this.damping = damping;
	}
	
	@Override
	public void apply(Particle p, float dt) {
		float xmin = this.system.getBoundsMinX();
		float xmax = this.system.getBoundsMaxX();
		float ymin = this.system.getBoundsMinY();
		float ymax = this.system.getBoundsMaxY();		
		
		if (p.getPosX() < xmin) {
			p.setVelX(p.getVelX() * -1 * (1-damping));
			// Mirrors across the edge: with xmin 0 and posX -0.3 the particle moves to 0.3, and
			// velX -5 with damping 0.2 becomes 4.
			p.setPosX(p.getPosX() + 2 * (xmin - p.getPosX()));
		}
		if (p.getPosY() < ymin) {
			p.setVelY(p.getVelY() * -1 * (1-damping));
			p.setPosY(p.getPosY() + 2 * (ymin - p.getPosY()));
		}
		if (p.getPosX() > xmax) {
			p.setVelX(p.getVelX() * -1 * (1-damping));
			float delta = p.getPosX() - xmax;
			p.setPosX(p.getPosX() - 2 * delta);
		}
		if (p.getPosY() > ymax) {
			p.setVelY(p.getVelY() * -1 * (1-damping));
			float delta = p.getPosY() - ymax;
			p.setPosY(p.getPosY() - 2 * delta);
		}
	}

}
