/*
 * Creates one GL texture per call and needs a current GL context on the calling thread.
 */
package pl.sybebex.flashlight.modules.visualizations.textures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class TextureLoader {

	/** Decodes the drawable unscaled, uploads it as a GLES texture and returns its name. */
	public static int loadTexture(Context context, int resourceId) {
		final int[] textureHandle = new int[1];
		GLES20.glGenTextures(1, textureHandle, 0);

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the bitmap at the resource's own pixel size instead of scaling it for screen
		// density.
		options.inScaled = false;
		final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId,
				options);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
		// Only level 0 is uploaded, so the minification filter must not use mipmaps.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
				GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
				GLES20.GL_LINEAR);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// The pixels live in GL after the upload, so the bitmap's memory is freed.
		bitmap.recycle();
		return textureHandle[0];
	}
}
