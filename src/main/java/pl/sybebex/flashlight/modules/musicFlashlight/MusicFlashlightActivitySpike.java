/*
 * Host activity that shows the spike layout without a title bar and adds no options menu items.
 */
package pl.sybebex.flashlight.modules.musicFlashlight;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.Window;

import pl.sybebex.flashlight.R;

public class MusicFlashlightActivitySpike extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_music_flashlight_spike);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with nothing added shows an empty menu.
		return true;
	}

}
