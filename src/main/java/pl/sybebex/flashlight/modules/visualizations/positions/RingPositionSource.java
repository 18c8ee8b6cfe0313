package pl.sybebex.flashlight.modules.visualizations.positions;

import java.util.Random;

import pl.sybebex.flashlight.modules.visualizations.Point2f;

public class RingPositionSource implements PositionSource{
	private Random random = new Random();

	private float centerX;
	private float centerY;

	private float minRadius;
	private float maxRadius;

	/**
	 * Spawns at a random angle and distance from the center, between minRadius and maxRadius.
	 * Equal radii give a thin circle; minRadius 0 gives a filled disc.
	 */
	public RingPositionSource(float centerX, float centerY, float minRadius, float maxRadius) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.minRadius = minRadius;
		this.maxRadius = maxRadius;

	}

	@Override
	public Point2f nextPoint() {
		// The angle is uniform in [0, 360) degrees before conversion to radians.
		double rad = Math.toRadians(random.nextDouble() * 360);
		double sin = Math.sin(rad);
		double cos = Math.cos(rad);

		Point2f point = new Point2f();
		// The distance is uniform between the radii, not uniform by area, so points are denser
		// near minRadius. With 0 and 5, half of them fall within 2.5.
		float distance = minRadius + (maxRadius - minRadius) * random.nextFloat();

		point.posX = centerX + (float)(cos * distance);
		point.posY = centerY + (float)(sin * distance);

		return point;
	}

}
