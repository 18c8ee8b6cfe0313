/*
 * Base particle scene that drives a list of emitters and clears particles that leave a rectangle.
 * update advances every emitter by the milliseconds since its last run, but only once more than 16
 * ms have passed. onTick and onAudioData are empty hooks for presets, fed by VisualizationEngine's
 * timer and by audio input.
 */
package pl.sybebex.flashlight.modules.visualizations;

import java.util.ArrayList;

public class ParticleSystem {

	private float boundsMaxY;
	private float boundsMinY;
	private float boundsMinX;
	private float boundsMaxX;
	private boolean enabled;
	private long lastUpdateTime;

	/**
	 * Set by start and stop, which VisualizationEngine.nextSystem calls while switching systems.
	 */
	boolean running = false;
	boolean killsOutsideBounds = true;
	ArrayList emitters = new ArrayList();

	public ParticleSystem(VisualizationEngine engine) {
		enabled = false;
	}

	public float getBoundsMinY() {
		return boundsMinY;
	}

	public float getBoundsMaxY() {
		return boundsMaxY;
	}

	public float getBoundsMinX() {
		return boundsMinX;
	}

	public float getBoundsMaxX() {
		return boundsMaxX;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setKillsOutsideBounds(boolean kills)
	{
		this.killsOutsideBounds = kills;
	}

	/**
	 * top goes to maxY and bottom to minY, so y grows upward.
	 */
	public void setBounds(float top, float bottom, float left, float right) {
		boundsMaxY = top;
		boundsMinY = bottom;
		boundsMinX = left;
		boundsMaxX = right;
	}

	public boolean isRunning() {
		return running;
	}

	public ArrayList getEmitters() {
		return emitters;
	}

	private void onBeforeUpdate() {

	}

	private void onAfterUpdate() {

	}

	/** Called periodically in intervals set by VisualizationEngine.setUpdateRate(). */
	public void onTick() {
		// override in children
	}

	/** Receives audio data. */
	public void onAudioData(double[] data)
	{
		// override in children
	}

	/** Updates all emitters once more than 16 ms have passed since the last update. */
	public void update() {

		// Example: a call 10 ms after the last update does nothing and leaves lastUpdateTime
		// alone, so a call at 20 ms updates with dt 20.
		float deltaTime = (System.currentTimeMillis() - lastUpdateTime);
		if(deltaTime > 16) {
			onBeforeUpdate();
			lastUpdateTime = System.currentTimeMillis();

			// All emitters get the same dt in milliseconds, which they divide by 1000 for
			// per-second rates.
			for (Object item : emitters) {
				final ParticleEmitter e = (ParticleEmitter) item;
				e.update(deltaTime);
			}

			// Particles outside the bounds die unless setKillsOutsideBounds(false) turned this off.
			if(this.killsOutsideBounds) {
				// Runs after every emitter has updated, so positions reached in this frame are
				// tested.
				for (Object item : emitters) {
					final ParticleEmitter e = (ParticleEmitter) item;
					e.killOutsideBounds(boundsMinX, boundsMaxX, boundsMinY, boundsMaxY);
				}
			}

			onAfterUpdate();
		}
	}

	/**
	 * Resets the clock so the first update after a restart does not see the gap while the system
	 * was stopped.
	 */
	public void start() {
		running = true;
		lastUpdateTime = System.currentTimeMillis();
	}

	public void stop() {
		running = false;
	}

	public void addEmitter(ParticleEmitter particleEmitter) {
		emitters.add(particleEmitter);
	}

}
