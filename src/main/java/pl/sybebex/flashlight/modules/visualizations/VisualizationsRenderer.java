/*
 * Per frame, onDrawFrame clears to black, asks the engine for the current system, gives it the
 * visible edges, advances it once, then draws each emitter's alive particles with one texture bind
 * per emitter and one draw call per particle. onSurfaceCreated builds the shader program and loads
 * the engine's textures; onSurfaceChanged sets the projection whose width follows the aspect
 * ratio. Blending is additive, so overlapping particles brighten.
 */
package pl.sybebex.flashlight.modules.visualizations;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import pl.sybebex.flashlight.modules.visualizations.geometry.Quad;

/**
 * Draws the current particle system: every alive particle is the shared Quad at its position and
 * size, in its colour, with its emitter's texture. The visible area is 20 units high, centred on
 * the origin, with Y growing upward.
 */
public class VisualizationsRenderer implements GLSurfaceView.Renderer {

	private static final float HALF_HEIGHT = 10f;

	/**
	 * Texture coordinates come from the vertex position shifted by 0.5: a vertex at (-0.5, -0.5)
	 * samples (0, 0) and one at (0.5, 0.5) samples (1, 1).
	 */
	private static final String VERTEX_SHADER =
			"uniform mat4 uMatrix;\n"
			+ "attribute vec4 aPosition;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "void main() {\n"
			+ "  vTexCoord = aPosition.xy + vec2(0.5, 0.5);\n"
			+ "  gl_Position = uMatrix * aPosition;\n"
			+ "}\n";

	/**
	 * The texel is multiplied by the particle's colour, so the colour's alpha also scales the
	 * blend.
	 */
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n"
			+ "uniform sampler2D uTexture;\n"
			+ "uniform vec4 uColor;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = uColor * texture2D(uTexture, vTexCoord);\n"
			+ "}\n";

	final Context context;
	final VisualizationEngine engine;
	private final float[] projection = new float[16];
	private final float[] model = new float[16];
	private final float[] matrix = new float[16];
	private float halfWidth = HALF_HEIGHT;
	private int program;
	private int positionHandle;
	private int matrixHandle;
	private int colorHandle;
	private int textureHandle;

	public VisualizationsRenderer(Context context, VisualizationEngine engine) {
		this.context = context;
		this.engine = engine;
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		// Textures belong to the GL context, so they are loaded here where that context is
		// current.
		engine.loadTextures(context);
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
		positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		matrixHandle = GLES20.glGetUniformLocation(program, "uMatrix");
		colorHandle = GLES20.glGetUniformLocation(program, "uColor");
		textureHandle = GLES20.glGetUniformLocation(program, "uTexture");
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glEnable(GLES20.GL_BLEND);
		// The source, scaled by its alpha, is added to what is already drawn.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	}

	private int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// E.g. 1080x1920 gives halfWidth 10 * 1080 / 1920 = 5.625; a zero height keeps a square
		// view.
		halfWidth = height > 0 ? HALF_HEIGHT * width / height : HALF_HEIGHT;
		Matrix.orthoM(projection, 0, -halfWidth, halfWidth, -HALF_HEIGHT, HALF_HEIGHT, -1f, 1f);
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		ParticleSystem system = engine.getCurrentSystem();
		if (system == null) {
			return;
		}
		// The system is given the visible edges: 10 and -10 vertically, halfWidth and -halfWidth
		// horizontally.
		system.setBounds(HALF_HEIGHT, -HALF_HEIGHT, -halfWidth, halfWidth);
		system.update();

		GLES20.glUseProgram(program);
		Quad quad = Particle.getSharedQuad();
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0,
				quad.getVertexBuffer());
		GLES20.glEnableVertexAttribArray(positionHandle);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Sampler uTexture reads unit 0, the unit made active just above.
		GLES20.glUniform1i(textureHandle, 0);
		for (Object item : system.getEmitters()) {
			ParticleEmitter emitter = (ParticleEmitter) item;
			// Particles are read while holding the emitter's lock, so changes made under that same
			// lock cannot interleave with the draw.
			synchronized (emitter.getLock()) {
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, emitter.getTexture().getTextureId());
				for (Object p : emitter.getParticles()) {
					Particle particle = (Particle) p;
					if (particle.isAlive()) {
						drawParticle(particle);
					}
				}
			}
		}
		GLES20.glDisableVertexAttribArray(positionHandle);
	}

	private void drawParticle(Particle particle) {
		Matrix.setIdentityM(model, 0);
		Matrix.translateM(model, 0, particle.getPosX(), particle.getPosY(), 0f);
		Matrix.scaleM(model, 0, particle.getSize(), particle.getSize(), 1f);
		// The model scales by size, then moves to the position; the projection maps the result
		// into clip space.
		Matrix.multiplyMM(matrix, 0, projection, 0, model, 0);
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
		// The colour stored in the particle's tex-coord slots goes to uColor as red, green, blue,
		// alpha.
		GLES20.glUniform4f(colorHandle, particle.getTexMinU(), particle.getTexMaxU(),
				particle.getTexMinV(), particle.getTexMaxV());
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
