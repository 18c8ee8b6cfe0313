/*
 * Spawn source that picks points uniformly inside an axis-aligned rectangle, drawing x and y
 * independently from one Random owned by the instance.
 */
package pl.sybebex.flashlight.modules.visualizations.positions;

import java.util.Random;

import pl.sybebex.flashlight.modules.visualizations.Point2f;

public class RectPosition implements PositionSource{
	private Random random = new Random();

	private float minX;
	private float maxX;

	private float minY;
	private float maxY;

	public RectPosition(float minX, float maxX, float minY, float maxY) {
		super();
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	@Override
	public Point2f nextPoint() {
		Point2f point = new Point2f();
		// nextFloat is in [0, 1), so x lies in [minX, maxX); for minX -10, maxX 10 and a draw of
		// 0.25, x is -10 + 20 * 0.25 = -5.
		point.posX = minX + (maxX - minX) * random.nextFloat();
		point.posY = minY + (maxY - minY) * random.nextFloat();

		return point;
	}

}
