/*
 * Position source that returns the same two coordinates, set once in the constructor, on every
 * call, building a new Point2f each time.
 */
package pl.sybebex.flashlight.modules.visualizations.positions;

import pl.sybebex.flashlight.modules.visualizations.Point2f;

public class FixedPosition implements PositionSource {

	private float x;
	private float y;

	public FixedPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}


	@Override
	public Point2f nextPoint() {
		Point2f point = new Point2f();
		point.posX = x;
		point.posY = y;
		return point;
	}

}
