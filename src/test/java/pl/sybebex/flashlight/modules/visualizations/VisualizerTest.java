/*
 * Tests the particle visualizations. One test goes from MainActivity's flashing page into
 * VisualizationsActivity, feeds the renderer frames and steps through presets by clicking the GL
 * view. Others check ParticleEmitter arithmetic directly, the colours SpectrumPreset gives its
 * bars, and that a destroyed screen stops beat bursts. setUp sets MusicFlashlightFragment's
 * private static guiStarted back to false by reflection, and tearDown stops every flashlight mode
 * and runs the phone so nothing carries over to the next test.
 */
package pl.sybebex.flashlight.modules.visualizations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.Phone;
import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.modules.musicFlashlight.MusicFlashlightFragment;
import pl.sybebex.flashlight.modules.visualizations.fade.FadeColorProvider;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;
import pl.sybebex.flashlight.modules.visualizations.presets.BeatPreset;
import pl.sybebex.flashlight.modules.visualizations.presets.LoudnessPreset;
import pl.sybebex.flashlight.modules.visualizations.presets.SpectrumPreset;

@RunWith(RobolectricTestRunner.class)
public class VisualizerTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp(true);
		java.lang.reflect.Field started = MusicFlashlightFragment.class.getDeclaredField("guiStarted");
		started.setAccessible(true);
		started.set(null, false);
	}

	@After
	public void tearDown() {
		FlashlightManager.getInstance(RuntimeEnvironment.getApplication()).stopAll();
		Phone.run();
	}

	/** Alive particles of the system's emitters, counted under each emitter's lock. */
	static int alive(ParticleSystem system) {
		// The count holds each emitter's lock while it walks that emitter's particle list, so code
		// that takes the same lock cannot change the list mid-count.
		int count = 0;
		for (Object e : system.getEmitters()) {
			ParticleEmitter emitter = (ParticleEmitter) e;
			synchronized (emitter.getLock()) {
				for (Object p : emitter.getParticles()) {
					count += ((Particle) p).isAlive() ? 1 : 0;
				}
			}
		}
		return count;
	}

	@Test
	public void visualizerFollowsTheBeatFlashing() {
		// n % 4000 < 8 gives 0.9 for 8 samples out of every 4000 and silence otherwise, a regular
		// train of short pulses.
		Phone.microphone(n -> n % 4000 < 8 ? 0.9 : 0, 8000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.run();
		main.findViewById(R.id.policesignalButton).performClick();
		main.findViewById(R.id.StartStopButton).performClick();
		main.findViewById(R.id.imageButtonVisualization).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(VisualizationsActivity.class.getName(), open.getComponent().getClassName());
		// The device is made to report GLES version 0x20000 before the screen is built, and the
		// content's first child is then expected to be a GLSurfaceView.
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gles2);
		VisualizationsActivity screen =
				Robolectric.buildActivity(VisualizationsActivity.class, open).setup().get();
		View gl = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(gl instanceof GLSurfaceView);

		VisualizationsRenderer renderer = screen.renderer;
		VisualizationEngine engine = renderer.engine;
		// The GL callbacks are called by hand with null GL objects. After a 100 by 400 surface and
		// five frames 20 ms apart, the first system is expected to have a left bound of -2.5, a
		// top of 10 and live particles.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 100, 400);
		for (int frame = 0; frame < 5; frame++) {
			Phone.sleep(20);
			renderer.onDrawFrame(null);
		}
		ParticleSystem first = engine.getCurrentSystem();
		assertEquals(10f, first.getBoundsMaxY(), 0f);
		assertEquals(-2.5f, first.getBoundsMinX(), 0f);
		assertTrue(alive(first) > 0);

		// Twelve clicks must land on BeatPreset, and one more on LoudnessPreset.
		for (int tap = 0; tap < 12; tap++) {
			gl.performClick();
		}
		assertTrue(engine.getCurrentSystem() instanceof BeatPreset);
		// the bpm sets one tick a beat, and each tick bursts 120 particles
		Phone.await(() -> alive(engine.getCurrentSystem()) >= 120);
		gl.performClick();
		assertTrue(engine.getCurrentSystem() instanceof LoudnessPreset);
		// the spectrum of each click spawns particles
		Phone.await(() -> alive(engine.getCurrentSystem()) > 0);
	}

	@Test
	public void particlesSpawnMoveFadeAndDieOutsideTheBoundsOrOfAge() {
		// The emitter sits at the origin with a rate of 100, angle 0 and speed 10. update(100)
		// spawns 100 × 0.1 = 10 particles. update(200) moves those 10 × 0.2 = 2 along x and spawns
		// 20 more, 30 in all.
		ParticleEmitter emitter = new ParticleEmitter(new FixedPosition(0, 0), null, null);
		emitter.setEmitRateMin(100);
		emitter.setEmitRateMax(100);
		emitter.setAngleMax(0);
		emitter.setSpeedMin(10);
		emitter.setSpeedMax(10);
		emitter.setColorProvider(new FadeColorProvider());
		emitter.update(100);
		List<Particle> first = new ArrayList<>(emitter.getParticles());
		assertEquals(10, first.size());
		emitter.update(200);
		for (Particle p : first) {
			assertEquals(2f, p.getPosX(), 1e-4f);
			assertEquals(0.8f, p.getTexMaxV(), 1e-4f);
		}
		assertEquals(30, emitter.getParticles().size());
		ParticleSystem system = new ParticleSystem(null);
		system.addEmitter(emitter);
		// The first ten, now at x = 2, lie outside -1..1 and die, leaving 20 alive.
		emitter.killOutsideBounds(-1, 1, -10, 10);
		assertEquals(20, alive(system));
		emitter.setEmitRateMin(0);
		emitter.setEmitRateMax(0);
		// With a rate of 0 no particles are added, and after another second all 20 have died of
		// age.
		emitter.update(1000);
		assertEquals(0, alive(system));
		// a reused particle fades over its new life
		Particle reused = emitter.obtainParticle(0, 0, 0, 0, 2, 1);
		emitter.update(500);
		assertEquals(0.75f, reused.getTexMaxV(), 1e-4f);
	}

	@Test
	public void spectrumBarsGetColoursInRange() {
		SpectrumPreset spectrum = new SpectrumPreset(new VisualizationEngine());
		double[] loud = new double[8];
		Arrays.fill(loud, 1);
		// Eight bands at full loudness 1: the first particle of each emitter must get a texture U
		// between 0 and 1.
		spectrum.onAudioData(loud);
		for (Object e : spectrum.getEmitters()) {
			Particle p = (Particle) ((ParticleEmitter) e).getParticles().get(0);
			assertTrue(p.getTexMinU() >= 0 && p.getTexMinU() <= 1);
		}
	}

	@Test
	public void closedScreenStopsTheBeatTicks() {
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		ActivityController<VisualizationsActivity> screen =
				Robolectric.buildActivity(VisualizationsActivity.class).setup();
		VisualizationEngine engine = screen.get().renderer.engine;
		// nextSystem is called until the current preset is a BeatPreset, however many steps that
		// takes.
		while (!(engine.getCurrentSystem() instanceof BeatPreset)) {
			engine.nextSystem();
		}
		ParticleSystem beat = engine.getCurrentSystem();
		// the detector keeps the screen's handler after the screen is gone
		VisualizerHandler handler = new VisualizerHandler(screen.get());
		Message bpm = new Message();
		bpm.what = 2;
		bpm.getData().putInt("bpm", 60000);
		handler.handleMessage(bpm);
		Phone.await(() -> alive(beat) > 0);
		screen.pause().stop().destroy();
		handler.handleMessage(bpm);
		// After the second message, the live count is read twice 50 ms apart, and it must not
		// change.
		Phone.sleep(50);
		int left = alive(beat);
		Phone.sleep(50);
		assertEquals(left, alive(beat));
	}
}
