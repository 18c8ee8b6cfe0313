/*
 * Groups the six particle textures. The constructor only records each drawable resource, and
 * loadAll asks every holder to create its texture, so texture ids stay at their default of 0 until
 * loadAll has run with a Context.
 */
package pl.sybebex.flashlight.modules.visualizations.textures;

import android.content.Context;

import pl.sybebex.flashlight.R;

public class ParticleTextures {
	
	public TextureHolder alphaCircle; 
	public TextureHolder flare;
	public TextureHolder smoke;
	public TextureHolder smoke2;
	public TextureHolder cloud;
	public TextureHolder shockwave;
	
	public ParticleTextures() {
		alphaCircle = new TextureHolder(R.drawable.particle_alpha_circle_large);
		flare = new TextureHolder(R.drawable.particle_flare);
		smoke = new TextureHolder(R.drawable.particle_smoke);
		smoke2 = new TextureHolder(R.drawable.particle_smoke_2);
		cloud = new TextureHolder(R.drawable.particle_cloud);
		shockwave = new TextureHolder(R.drawable.particle_shockwave);
	}
	
	public void loadAll(Context context) {
		alphaCircle.load(context);
		flare.load(context);
		smoke.load(context);
		smoke2.load(context);
		shockwave.load(context);
		cloud.load(context);
	}
	
}
