/*
 * Four public, mutable float channels; nothing here bounds them to any range.
 */
package pl.sybebex.flashlight.modules.visualizations.fade;

public class RgbaColor {
	public float red;
	public float green;
	public float blue;
	public float alpha;

	public RgbaColor(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
