/*
 * Pairs a drawable resource id with the texture id TextureLoader returns for it. getTextureId
 * returns 0 until load is called, and each later load replaces the stored id.
 */
package pl.sybebex.flashlight.modules.visualizations.textures;

import android.content.Context;

public class TextureHolder {
	
	private int textureId;
	private int resourceId;
	
	public TextureHolder(int resourceId) {
		this.resourceId = resourceId;
	}
	
	public int getTextureId() {
		return textureId;
	}
	
	public void load(Context context) {
		textureId = TextureLoader.loadTexture(context, resourceId);
	}
	
}
