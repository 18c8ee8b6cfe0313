/*
 * Pulls particles inside a circle toward its centre, or pushes them away when strength is
 * negative, adding more velocity the closer they are.
 */
package pl.sybebex.flashlight.modules.visualizations.modifiers;

import pl.sybebex.flashlight.modules.visualizations.Particle;

public class Attractor implements Modifier {
	
	float centerX, centerY, radius, strength;
	
	public Attractor(float centerX, float centerY, float radius, float strength) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		this.strength = strength;
	}
	
	@Override
	public void apply(Particle p, float deltaTime) {
		float dx = p.getPosX() - this.centerX;
		float dy = p.getPosY() - this.centerY;
		float dist = (float) Math.sqrt(dx * dx + dy * dy);
		
		if(dist > this.radius) return;
		// On the centre the pull has no direction.
		if(dx == 0 && dy == 0) return;
		// Clamping to 1 caps the pull near the centre.
		if (dist < 1) dist = 1;
		
		float accel = this.strength * deltaTime / dist;  // acceleration factor
		
		float adx = Math.abs(dx);
		float ady = Math.abs(dy);
		
		// The pull is split between the axes in proportion to |dx| and |dy|. A particle at (3,4)
		// from the centre, with strength 7 and deltaTime 1, gets accel 1.4, so velX gains -0.6 and
		// velY gains -0.8.
		float vx = accel * adx / (adx + ady);
		p.setVelX(p.getVelX() + (dx > 0 ? -vx : vx));
		
		float vy = accel * ady / (adx + ady);
		p.setVelY(p.getVelY() + (dy > 0 ? -vy : vy));
	}
	
}
