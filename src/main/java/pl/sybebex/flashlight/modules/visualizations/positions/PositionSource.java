/*
 * Source of spawn points: each nextPoint call yields one Point2f.
 */
package pl.sybebex.flashlight.modules.visualizations.positions;

import pl.sybebex.flashlight.modules.visualizations.Point2f;

public interface PositionSource {
	Point2f nextPoint();
}
