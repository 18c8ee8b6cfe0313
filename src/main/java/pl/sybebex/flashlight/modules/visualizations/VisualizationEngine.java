/*
 * Builds and owns the set of particle-system presets, tracks which one is current and runs a
 * java.util.Timer that calls the current system's onTick. The constructor fills the list and
 * selects a first system, and nextSystem cycles through the list in order, stopping the old system
 * and starting the next. Textures are created at construction but loaded only when loadTextures is
 * given a Context. setUpdateRate replaces the timer, so its tick task runs on a background thread
 * rather than the UI thread.
 */
package pl.sybebex.flashlight.modules.visualizations;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.Timer;

import pl.sybebex.flashlight.modules.visualizations.presets.BeatPreset;
import pl.sybebex.flashlight.modules.visualizations.presets.LoudnessPreset;
import pl.sybebex.flashlight.modules.visualizations.presets.SpectrumPreset;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.ArcDots;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.ArcFlow;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.ArcSpray;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.ConeSpray;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.OrbitSpray;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.PulseDots;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.RectDots;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.RectSpray;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.RingBurst;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.RingSpray;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.SmallRingBurst;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.SpreadFlow;
import pl.sybebex.flashlight.modules.visualizations.presets.effects.TrailFlow;
import pl.sybebex.flashlight.modules.visualizations.textures.ParticleTextures;

public class VisualizationEngine {

	private ParticleSystem currentSystem;
	private int currentIndex = 0;
	/**
	 * Holds 16 systems, 13 core presets followed by three audio presets, in the order they are
	 * added.
	 */
	private LinkedList systems = new LinkedList();
	private Timer timer;
	private ParticleTextures textures;

	public VisualizationEngine() {
		// Created before initSystems, so a preset that calls getTextures while being built gets a
		// non-null holder.
		textures = new ParticleTextures();
		initSystems();
	}

	public ParticleTextures getTextures() {
		return textures;
	}

	public void loadTextures(Context context) {
		textures.loadAll(context);
	}

	/**
	 * The period is 60000 / updatesPerMinute ms, so 120 gives 500 ms. A rate of 0 or less
	 * schedules nothing and starts no thread, and above 60000 the period becomes 0, which
	 * Timer.schedule rejects. The old timer is cancelled so only one tick thread runs.
	 */
	public void setUpdateRate(int updatesPerMinute) {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		if (updatesPerMinute > 0) {
			timer = new Timer();
			// A delay of 0 makes the first tick run at once. Each call starts a new Timer thread.
			timer.schedule(new ParticleTickTask(this), 0, (60 * 1000)
					/ updatesPerMinute);
		}
	}

	public void initSystems() {
		registerCoreSystems();
		systems.add(new BeatPreset(this));
		systems.add(new LoudnessPreset(this));
		systems.add(new SpectrumPreset(this));
		// nextSystem stops index 0 and starts index 1, so the first current system is the second
		// one added, not the first.
		nextSystem();
	}

	private void registerCoreSystems() {
		systems.add(new RingSpray(this));
		systems.add(new RingBurst(this));
		systems.add(new SmallRingBurst(this));
		systems.add(new OrbitSpray(this));
		systems.add(new ConeSpray(this));
		systems.add(new TrailFlow(this));
		systems.add(new RectSpray(this));
		systems.add(new ArcSpray(this));
		systems.add(new RectDots(this));
		systems.add(new ArcDots(this));
		systems.add(new PulseDots(this));
		systems.add(new SpreadFlow(this));
		systems.add(new ArcFlow(this));

	}

	public ParticleSystem getCurrentSystem() {
		return currentSystem;
	}

	public void nextSystem() {
		if (systems.size() == 0) {
			Log.e(VisualizationEngine.class.getSimpleName(),
					"Particle Systems list is empty.");
		}
		((ParticleSystem) systems.get(currentIndex)).stop();
		currentIndex++;
		// Wraps around: from index 15, 16 % 16 takes it back to 0.
		currentIndex = currentIndex % systems.size();
		((ParticleSystem) systems.get(currentIndex)).start();
		currentSystem = (ParticleSystem) systems.get(currentIndex);
	}

}
