package pl.sybebex.flashlight.modules.visualizations;

import pl.sybebex.flashlight.modules.visualizations.geometry.Quad;

/**
 * Life is in seconds and velocity in units per second, while update takes milliseconds.
 */
public class Particle {

	/** The quad every particle is drawn with. */
	private static final Quad sharedQuad = new Quad();

	/** The particle's position. */
	private float posX;
	private float posY;

	/** The particle's speed, in units/second. */
	private float velX;
	private float velY;

	/** The time the particle has left before dying. */
	private float life;

	/** The particle's maximum life span. */
	private float maxLife;

	/** The particle's size. */
	private float size;

	/** Whether the particle is alive. */
	private boolean alive = true;

	/** Texture coordinates. */
	private float texMinU = 0f;
	private float texMaxU = 1f;
	private float texMinV = 1f;
	private float texMaxV = 0f;

	public Particle(final float posX, final float posY, final float velX,
			final float velY, final float life, final float size) {

		this.posX = posX;
		this.posY = posY;
		this.velX = velX;
		this.velY = velY;

		this.size = size;

		this.life = life;
		this.maxLife = life;
	}

	/** Returns the quad every particle is drawn with. */
	public static Quad getSharedQuad() {
		return sharedQuad;
	}

	/** Returns true if the particle is alive. */
	public boolean isAlive() {
		return alive;
	}

	/** Sets the particle's isAlive flag. */
	public void setAlive(final boolean alive) {
		this.alive = alive;
	}

	/**
	 * 1 at spawn, falling to 0. A maxLife of 0 makes the float division return NaN or infinity.
	 */
	public float getLifeRatio() {
		return this.life / this.maxLife;
	}

	/**
	 * Simulates a particle for deltaTime milliseconds.
	 * */
	public void update(final float deltaTimeMillis) {
		// The argument is milliseconds, converted to seconds. Example: velX 50 over 20 ms moves
		// posX by 1 and cuts life by 0.02. Once life is negative the particle stops moving.
		if (this.life >= 0)
		{
			float deltaSeconds = deltaTimeMillis / 1000;
			this.posX += this.velX * deltaSeconds;
			this.posY += this.velY * deltaSeconds;
			this.life -= deltaSeconds;
		}
	}

	public float getPosX() {
		return posX;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public float getVelX() {
		return velX;
	}

	public void setVelX(float velX) {
		this.velX = velX;
	}

	public float getVelY() {
		return velY;
	}

	public void setVelY(float velY) {
		this.velY = velY;
	}

	public float getLife() {
		return life;
	}

	public void setLife(float life) {
		this.life = life;
	}

	public void setMaxLife(float maxLife) {
		this.maxLife = maxLife;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public void setTexCoords(float minU, float maxU, float minV, float maxV) {
		this.texMinU = minU;
		this.texMaxU = maxU;
		this.texMinV = minV;
		this.texMaxV = maxV;
	}

	public float getTexMinU() {
		return texMinU;
	}

	public float getTexMaxU() {
		return texMaxU;
	}

	public float getTexMinV() {
		return texMinV;
	}

	public float getTexMaxV() {
		return texMaxV;
	}

}
