/*
 * Applies timer updates to the landscape fragment's views on the thread that created it. The
 * createHandler call in onResume makes that the main thread.
 */
package pl.sybebex.flashlight.modules.timer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import pl.sybebex.flashlight.R;

class LandscapeTimerHandler extends Handler {
	final FlashlightTimerFragmentLandscape fragment;
	
	LandscapeTimerHandler(FlashlightTimerFragmentLandscape fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		// Any NullPointerException is caught, so a message that arrives while a view field is
		// still null is logged and dropped.
		try {
			Bundle bundle = message.getData();
			 if(message.what == 7) {
				 // Code 7 shows the text stored under the "text" key and keeps it in the static
				 // savedText so a configuration change can restore it.
				 String text = bundle.getString("text");
				 this.fragment.timerText.setText(text);
				 fragment.savedText = text;
			 } else if(message.what == 5) {
				 // Code 5 shows the running state: the progress indicator appears, the background
				 // fades over 1000 ms and the button offers to stop.
				 this.fragment.timerProgress.setVisibility(View.VISIBLE);
				 this.fragment.timerBackground.startTransition(1000);
				 this.fragment.timerButton.setText(R.string.stop_timer);				 
			 } else if(message.what == 6) {
				 // Code 6 undoes the running state instantly. Any other code is ignored.
				 this.fragment.timerProgress.setVisibility(View.INVISIBLE);
				 this.fragment.timerBackground.resetTransition();
				 this.fragment.timerButton.setText(R.string.start_timer);				 
			 } 
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
