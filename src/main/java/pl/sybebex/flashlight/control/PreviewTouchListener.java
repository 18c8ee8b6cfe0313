/*
 * Touch listener that passes each touch event to the screen's shared static gesture detector and
 * returns the detector's result.
 */
package pl.sybebex.flashlight.control;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    return FlashlightScreen.gestureDetector.onTouchEvent(event);
	}

}
