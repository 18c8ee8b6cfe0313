/*
 * Mutable pair of float coordinates, returned by a spawn source's nextPoint.
 */
package pl.sybebex.flashlight.modules.visualizations;

public class Point2f {
	public float posX;
	public float posY;
}
