/*
 * Like PreviewTouchListener, passes each touch event to the shared static gesture detector and
 * returns its result.
 */
package pl.sybebex.flashlight.control;

import android.view.MotionEvent;
import android.view.View;

class SecondaryTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return FlashlightScreen.gestureDetector.onTouchEvent(event);
	}

}
