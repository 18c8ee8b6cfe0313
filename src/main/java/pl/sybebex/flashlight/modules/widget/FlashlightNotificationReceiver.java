/*
 * Posts or removes the ongoing notification that lets the user switch the light off from outside
 * the app. onReceive picks one of two paths by the broadcast's result code. showNotification
 * decides by the widget's static on/off flag and, when tapped, broadcasts to
 * FlashlightWidgetReceiver. showServiceNotification decides by the FlashlightManager mode checks
 * and, when tapped, starts FlashlightService with a request to turn the light off. Both post under
 * id 0, so a new notification replaces the old one, and both otherwise cancel everything.
 */
package pl.sybebex.flashlight.modules.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import pl.sybebex.flashlight.mode.FlashlightManager;
import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.modules.service.FlashlightService;

public class FlashlightNotificationReceiver extends BroadcastReceiver {

	public static String flashlightActionName = "FLASHLIGHT_ACTION";

	
	/**
	 * cancelAll removes every notification this app has posted, not just id 0.
	 */
	public void cancelNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
	
	/**
	 * True when any of the six modes reports that it is running.
	 */
	public boolean isFlashlightOn(Context context) {

		return FlashlightManager.getInstance(context).isSimpleOn() ||
				FlashlightManager.getInstance(context).isStrobeOn() ||
				FlashlightManager.getInstance(context).isTimerOn() ||
				FlashlightManager.getInstance(context).isMorseOn() ||
				FlashlightManager.getInstance(context).isMusicOn() ||
				FlashlightManager.getInstance(context).isSpikeOn();

	}
	
	/**
	 * Shows notification allowing user to turn off flashlight without having to
	 * launch the application
	 * 
	 * @param context
	 */
	public void showNotification(Context context) {
		
		// This is the flag FlashlightWidgetReceiver toggles; FlashlightWidgetProvider sends this
		// broadcast before its broadcast to that receiver.
		if (!FlashlightWidgetReceiver.flashlightOn) {

			Intent intent = new Intent(context, FlashlightWidgetReceiver.class);
			intent.setAction(flashlightActionName);
			PendingIntent contentIntent = PendingIntent.getBroadcast(context,0, intent, 0);			
			
			Notification notification = new Notification();
			notification.icon=R.drawable.widget_light_on;
		    notification.tickerText=context.getString(R.string.notification_flashlight_on);
		    notification.contentView=new RemoteViews(context.getPackageName(),R.layout.notification_flashlight);
		    notification.contentIntent=contentIntent;  
		   
		    NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    // AUTO_CANCEL removes the notification when it is tapped, while NO_CLEAR keeps a
		    // clear-all from removing it.
		    notification.flags|=Notification.FLAG_AUTO_CANCEL;
		    notification.flags|=Notification.FLAG_NO_CLEAR;
		    notificationManager.notify(0, notification);
		} else {
			cancelNotification(context);
		}
				
	}
	
	/**
	 * Shows notification allowing user to turn off flashlight without having to
	 * launch the application
	 * 
	 * @param context
	 */
	public void showServiceNotification(Context context) {
		if(this.isFlashlightOn(context)) {

			Intent intent = new Intent(context, FlashlightWidgetReceiver.class);
			intent.setAction(flashlightActionName);

			Intent serviceIntent = new Intent(context, FlashlightService.class);
			serviceIntent.putExtra("FLASHLIGHT", false);
			serviceIntent.putExtra("SOURCE", "NOTIFICATION");
			PendingIntent contentIntentService = PendingIntent.getService(context,0,serviceIntent,0);
			
			Notification notification = new Notification();
			notification.icon=R.drawable.widget_light_on;
		    notification.tickerText=context.getString(R.string.notification_flashlight_on);
		    notification.contentView=new RemoteViews(context.getPackageName(),R.layout.notification_flashlight);
		    notification.contentIntent=contentIntentService;  
		   
		    NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    notification.flags|=Notification.FLAG_AUTO_CANCEL;
		    notification.flags|=Notification.FLAG_NO_CLEAR;
		    notificationManager.notify(0, notification);
		}else{
			cancelNotification(context);
		}
				
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// FlashlightWidgetProvider sends with result code 0, so widget clicks take the first path;
		// any non-zero code selects the service notification.
		if(this.getResultCode() == 0)
			this.showNotification(context);
		else
			this.showServiceNotification(context);
	
	}
}
