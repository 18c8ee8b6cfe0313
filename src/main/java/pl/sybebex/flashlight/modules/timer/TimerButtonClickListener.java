package pl.sybebex.flashlight.modules.timer;

import android.view.View;

/**
 * Forwards the timer button's clicks to the owning fragment's onTimerButtonClick.
 */
class TimerButtonClickListener implements View.OnClickListener {
	final TimerFragment fragment;
	
	TimerButtonClickListener(TimerFragment fragment) {
		 this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.onTimerButtonClick(view);
	}
}
