package pl.sybebex.flashlight.control;

import android.view.MotionEvent;
import android.view.View;

import pl.sybebex.flashlight.R;

/**
 * Light stays on only while pressed: down turns it on, up or cancel turns it off.
 */
class SingleFlashTouchListener implements View.OnTouchListener {
	SingleFlashTouchListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // change color of button on each touch state
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: // pressed
        	owner.manager.turnSimpleLight(true);
        	owner.animateLightbulb(true);
            v.setBackgroundResource(R.drawable.btn_singleflash_on);
            // Consuming the down event lets this view receive the later up.
            return true;
        case MotionEvent.ACTION_UP: // released
        case MotionEvent.ACTION_CANCEL: // press taken away by the system
            // reset to the unpressed color
        	owner.manager.turnSimpleLight(false);
        	owner.animateLightbulb(false);
            v.setBackgroundResource(R.drawable.btn_singleflash_off);
            return true;
        // Moves and other actions are not consumed and leave the light unchanged.
        default:
            return false;
        }
    
	}

}
