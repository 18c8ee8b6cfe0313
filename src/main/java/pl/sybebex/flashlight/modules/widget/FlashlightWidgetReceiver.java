/*
 * Handles a forwarded widget click. It redraws the widget with onCreate false before toggling the
 * shared flashlightOn flag, then sets the camera flash to the new state, or starts
 * ScreenlightActivity when the device has no flash.
 */
package pl.sybebex.flashlight.modules.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.sybebex.flashlight.control.FlashlightManager;
import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.modules.screenlight.ScreenlightActivity;

public class FlashlightWidgetReceiver extends BroadcastReceiver {
	FlashlightManager controller;
	public static boolean flashlightOn = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("FlashlightWidgetReceiver", "Click received");
	
		FlashlightWidgetProvider.updateWidget(context,false);
		
		controller = new FlashlightManager(context);
		
		flashlightOn = !flashlightOn;
		Logger.debug("FlashlightService", "Trying to start...");
		if (controller.hasFlash()) {
			controller.setFlashlight(flashlightOn);
		} else {
			Intent flashlightIntent = new Intent(context,ScreenlightActivity.class);
			// Starting an activity from a receiver's Context requires a new task.
			flashlightIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(flashlightIntent);
		}
	}

}
