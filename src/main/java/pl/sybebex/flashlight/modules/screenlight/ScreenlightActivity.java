/*
 * Configures the window before adding its single fragment.
 */
package pl.sybebex.flashlight.modules.screenlight;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen host of ScreenlightFragment, shown without a title bar.
 */
public class ScreenlightActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// After recreation the restored fragment is already there; adding again would stack a
		// second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new ScreenlightFragment()).commit();
		}
	}

}
