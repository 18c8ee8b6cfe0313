/*
 * Keeps a pool of particles and, on each update, moves them, spawns new ones from random ranges,
 * expires them, applies modifiers and colours them. Every spawn draws an angle, speed, life and
 * size uniformly between its min and max setters, at a point taken from the PositionSource. Dead
 * particles stay in the list for reuse by obtainParticle and are only sometimes removed. The steps
 * of update and each spawnParticle hold the object returned by getLock, so code reading
 * getParticles can hold the same monitor to see a consistent list.
 */
package pl.sybebex.flashlight.modules.visualizations;

import java.util.ArrayList;
import java.util.Random;

import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.modules.visualizations.fade.ColorProvider;
import pl.sybebex.flashlight.modules.visualizations.fade.RgbaColor;
import pl.sybebex.flashlight.modules.visualizations.source.ColorSource;
import pl.sybebex.flashlight.modules.visualizations.modifiers.Modifier;
import pl.sybebex.flashlight.modules.visualizations.positions.PositionSource;
import pl.sybebex.flashlight.modules.visualizations.textures.TextureHolder;

public class ParticleEmitter {

	private TextureHolder texture;
	/**
	 * Holds live and dead particles together. Its size counts both, so the 1000 cap in
	 * spawnParticles includes dead entries.
	 */
	private ArrayList particles;
	private Random random;
	private ArrayList modifiers;
	/**
	 * Particles per second. The spawn count for a frame is rate * dt / 1000, where dt is in
	 * milliseconds.
	 */
	private float emitRateMax = 1;
	private float emitRateMin = 1;
	private float speedMax = 1;
	private float speedMin = 1;
	private float lifeMin = 1;
	private float lifeMax = 1;
	private float sizeMax = 1;
	private float sizeMin = 1;
	/**
	 * Degrees. The default 0 to 360 lets velocities point in any direction.
	 */
	private float angleMax = 360;
	private float angleMin = 0;
	private PositionSource spawnSource;
	private ColorProvider colorProvider;
	private ColorSource colorSource;
	/**
	 * Guards particles for update and spawnParticle. synchronized is reentrant, so spawnParticle
	 * can run inside update on the same thread.
	 */
	private Object lock = new Object();

	public ParticleEmitter(PositionSource spawnSource,
			ColorSource colorSource, TextureHolder texture) {
		this.texture = texture;
		this.random = new Random();
		//
		// help prevent re-allocations
		//
		particles = new ArrayList(1000);
		this.modifiers = new ArrayList(4);
		this.spawnSource = spawnSource;
		this.colorSource = colorSource;
	}

	public void setSpawnSource(final PositionSource spawnSource) {
		this.spawnSource = spawnSource;
	}

	public TextureHolder getTexture() {
		return texture;
	}

	public void setColorSource(final ColorSource colorSource) {
		this.colorSource = colorSource;
	}

	public void setColorProvider(final ColorProvider colorProvider) {
		this.colorProvider = colorProvider;
	}

	public void setSpeedMin(float speedMin) {
		this.speedMin = speedMin;
	}

	public void setSpeedMax(float speedMax) {
		this.speedMax = speedMax;
	}

	public void setSizeMin(final float sizeMin) {
		this.sizeMin = sizeMin;
	}

	public void setSizeMax(final float sizeMax) {
		this.sizeMax = sizeMax;
	}

	public void setAngleMin(final float angleMin) {
		this.angleMin = angleMin;
	}

	public void setAngleMax(final float angleMax) {
		this.angleMax = angleMax;
	}

	public ArrayList getParticles() {
		return particles;
	}

	public void addModifier(final Modifier modifier) {
		this.modifiers.add(modifier);
	}

	public void setEmitRateMin(float emitRateMin) {
		this.emitRateMin = emitRateMin;
	}

	public void setLifeMin(float lifeMin) {
		this.lifeMin = lifeMin;
	}

	public void setLifeMax(float lifeMax) {
		this.lifeMax = lifeMax;
	}

	public void setEmitRateMax(float emitRateMax) {
		this.emitRateMax = emitRateMax;
	}

	public Object getLock() {
		return lock;
	}

	/**
	 * Order matters: movement comes before spawning, so new particles first move on the next call,
	 * and expiry follows spawning, so a spawn with zero life is dead in the same frame.
	 */
	public void update(float dt) {
		synchronized (this.getLock()) {
			// particle advances
			advanceParticles(dt);
			// spawning
			spawnParticles(dt);
			// Runs before modifiers and colouring, so neither touches a particle whose life has
			// just run out.
			killExpiredParticles();
			// GC
			pruneDeadParticles();
			// update all particles by particle modifiers
			applyModifiers(dt);
			// Runs last, so colours reflect positions and values already changed by the modifiers.
			colorAliveParticles();
		}

	}

	private void colorAliveParticles() {
		if (colorProvider != null) {
			for (final Object p : particles) {
				Particle particle = (Particle) p;
				if (particle.isAlive())
					colorProvider.computeColor(particle);
			}
		}
	}

	private void applyModifiers(final float deltaTimeMillis) {
		// update all particles by particle modifiers
		for (final Object p : particles) {
			final Particle particle = (Particle) p;
			if (particle.isAlive()) {
				// run modifier
				for (final Object m : modifiers) {
					final Modifier modifier = (Modifier) m;
					modifier.apply(particle, deltaTimeMillis);
				}
			}
		}
	}

	private void pruneDeadParticles() {
		// GC
		if (random.nextInt() % 1000 == 0) {
			// Walks backwards so remove(i) does not shift the entries still to be checked.
			for (int i = particles.size() - 1; i >= 0; i--) {
				final Particle p = (Particle) particles.get(i);
				if (!p.isAlive())
					particles.remove(i);
			}
		}
	}

	private void killExpiredParticles() {
		// kill overdue particles
		for (int i = particles.size() - 1; i >= 0; i--) {
			final Particle p = (Particle) particles.get(i);
			// A life of exactly zero also counts as expired.
			if (p.getLife() <= 0) {
				p.setAlive(false);
			}
		}
	}

	private void spawnParticles(float dt) {
		// Picks a rate uniformly between min and max. For example, a rate of 20 and dt 20 gives
		// 0.4.
		final float particlesOfThisFrame = (float) ((this.emitRateMin + random
				.nextDouble() * (this.emitRateMax - this.emitRateMin)) * dt / 1000);
		long particlesCount = Math.round(particlesOfThisFrame); 
		// Rounding 0.4 gives 0, so low rates instead get one particle with probability 0.4. Values
		// from 0.5 to 1 already round to 1.
		if(particlesOfThisFrame<1 && random.nextDouble() < particlesOfThisFrame) particlesCount = 1;
		Logger.info("Emitter","Particles before:"+particles.size());
		for (int i = 0; i < particlesCount; i++) {
			// Checked per particle, so a large count stops adding once the list, dead entries
			// included, holds 1000.
			if (particles.size() < 1000) {
				spawnParticle();
			}
		}
	}

	private void advanceParticles(final float deltaTimeMillis) {
		// advance all particles
		for (final Object p : particles) {
			final Particle particle = (Particle) p;
			if (particle.isAlive()) {
				particle.update(deltaTimeMillis);
			}
		}
	}

	/**
	 * Comparisons are strict, so a particle exactly on a bound survives. Dead particles are tested
	 * too, which does not matter since they stay dead.
	 */
	public void killOutsideBounds(float minX, float maxX, float minY,
			float maxY) {
		for (int i = particles.size() - 1; i >= 0; i--) {
			final Particle p = (Particle) particles.get(i);
			if (p.getPosX() < minX) {
				p.setAlive(false);
			} else if (p.getPosX() > maxX) {
				p.setAlive(false);
			} else if (p.getPosY() < minY) {
				p.setAlive(false);
			} else if (p.getPosY() > maxY) {
				p.setAlive(false);
			}
		}
	}

	/**
	 * Calls spawnParticle count times without the 1000 check that spawnParticles applies.
	 */
	public void spawnBatch(int count) {
		for (int i = 0; i < count; i++) {
			spawnParticle();
		}
	}

	/** Spawns a particle at the next spawn point and initializes it from the range parameters. */
	public void spawnParticle() {
		synchronized (this.getLock()) {
			// Angles are in degrees, and the default 0 to 360 spreads velocities over a full
			// circle.
			final double angle = Math.toRadians(angleMin + random.nextDouble()
					* (angleMax - angleMin));
			final double sinA = Math.sin(angle);
			final double cosA = Math.cos(angle);
			final double speed = speedMin + random.nextDouble()
					* (speedMax - speedMin);
			final int life = (int) (lifeMin + random.nextDouble()
					* (lifeMax - lifeMin));
			final float size = sizeMin + random.nextFloat()
					* (sizeMax - sizeMin);
			// The spawn source must be set, since nextPoint is called on every spawn.
			Point2f spawnPoint = spawnSource.nextPoint();
			final Particle p = obtainParticle(spawnPoint.posX, spawnPoint.posY,
					(float) (speed * cosA), (float) (speed * sinA), life, size);
			// Without a colour source, a reused particle keeps the texture coordinates it had
			// before.
			if (colorSource != null)
			{
				RgbaColor color = colorSource.computeColor(this);
				p.setTexCoords(color.red, color.green, color.blue, color.alpha);
			}
		}
	}

	public Particle obtainParticle(float posX, float posY, float velX, float velY,
			float life, float size) {
		Particle particle = null;
		// Linear scan for the first dead entry. Reusing it keeps the list from growing while old
		// particles die.
		for (final Object candidate : particles) {
			if (!((Particle) candidate).isAlive()) {
				particle = (Particle) candidate;
				break;
			}
		}
		// Only when every entry is alive does the list grow by one.
		if (particle == null) {
			particle = new Particle(posX, posY, velX, velY, life, size);
			particles.add(particle);
		} else {
			particle.setPosX(posX);
			particle.setPosY(posY);
			particle.setVelX(velX);
			particle.setVelY(velY);
			particle.setLife(life);
			// Resetting maxLife with life keeps getLifeRatio at 1 for the reused particle's first
			// frame.
			particle.setMaxLife(life);
			particle.setSize(size);
			particle.setAlive(true);
		}
		return particle;
	}
}
