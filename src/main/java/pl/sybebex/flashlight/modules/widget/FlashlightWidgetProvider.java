/*
 * Draws the flashlight home-screen widget and routes its button clicks. Each redraw builds
 * RemoteViews and applies the icon set stored under iconSetPrefKey: 0 for custom images kept in
 * WidgetDatabase, 1 to 6 for drawable pairs. It then points the button at a BUTTON_CLICK_ACTION
 * broadcast back to this provider. onReceive turns a click into two broadcasts, first to
 * FlashlightNotificationReceiver and then to FlashlightWidgetReceiver, which switches the light;
 * other actions change the icon set and redraw. The static icon fields are shared by every method
 * here and are updated as a side effect of applyIconSet.
 */
package pl.sybebex.flashlight.modules.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.control.FlashlightManager;
import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.control.PreferenceHelper;
import pl.sybebex.flashlight.control.WidgetDatabase;

public class FlashlightWidgetProvider extends AppWidgetProvider {
	public final static String logTag = FlashlightWidgetProvider.class.getSimpleName();
	public static String flashlightAction = "FLASHLIGHT_ACTION";
	public static String notificationAction = "FLASHLIGHT_NOTIFICATION";
	public static String buttonClickAction = "BUTTON_CLICK_ACTION";
	public static String iconSetPrefKey = "CURRENT_WIDGET_ID";
	/**
	 * Current drawables for the two states; applyIconSet overwrites them and setButtonBackground
	 * reads them.
	 */
	public static int offIconRes = R.drawable.widget_light_off;
	public static int onIconRes = R.drawable.widget_light_on;
	public static int iconSet = 1;
	public static WidgetDatabase imageStore; 
	
	
	/**
	 * Set only by onUpdate. refreshWidgets walks widgetIds up to this count, so on an instance
	 * where onUpdate has not run it updates nothing.
	 */
	public int widgetCount;
	private boolean lightOn = false;
	private AppWidgetManager appWidgetManager = null;
	private int[] widgetIds = null;
	
	/**
	 * With onCreate true the image matches the current flag; with false it shows the opposite.
	 * FlashlightWidgetReceiver redraws with false before it toggles the flag, so the button
	 * already shows the state the flag is about to take.
	 */
	public static void setButtonBitmap(RemoteViews views, Bitmap offImage, Bitmap onImage , boolean onCreate){
		if(onCreate){
			if(FlashlightWidgetReceiver.flashlightOn){
				views.setImageViewBitmap(R.id.widget_flashlight_button, onImage);
			}else{
				views.setImageViewBitmap(R.id.widget_flashlight_button, offImage);
			}
		}else{
			if(FlashlightWidgetReceiver.flashlightOn){
				views.setImageViewBitmap(R.id.widget_flashlight_button, offImage);
			}else{
				views.setImageViewBitmap(R.id.widget_flashlight_button, onImage);
			}
		}
	}
	
	public static void setButtonBackground(RemoteViews views , boolean onCreate){
		if(onCreate){
			if(FlashlightWidgetReceiver.flashlightOn){
				Logger.info("Widget", "Setting light off background");
				views.setImageViewResource(R.id.widget_flashlight_button, FlashlightWidgetProvider.onIconRes);
			}else{
				Logger.info("Widget", "Setting light on background");
				views.setImageViewResource(R.id.widget_flashlight_button, FlashlightWidgetProvider.offIconRes);
			}
		}else{
			if(FlashlightWidgetReceiver.flashlightOn){
				Logger.info("Widget", "Setting light off background");
				views.setImageViewResource(R.id.widget_flashlight_button, FlashlightWidgetProvider.offIconRes);
			}else{
				Logger.info("Widget", "Setting light on background");
				views.setImageViewResource(R.id.widget_flashlight_button, FlashlightWidgetProvider.onIconRes);
			}
		}
	}
	
	/**
	 * Set 0 decodes custom images, entry 1 as off and entry 2 as on. Sets 1 to 6 choose drawable
	 * pairs, and any other value keeps whatever resources the static fields already hold.
	 */
	public static void applyIconSet(Context c , RemoteViews views, int iconSet , boolean onCreate){
		if(iconSet == 0){
			// The store is opened on each call and closed once both images are decoded.
			imageStore = new WidgetDatabase(c);
			byte[] offBytes = imageStore.loadImage(1);
			byte[] onBytes = imageStore.loadImage(2);
			Bitmap offImage = BitmapFactory.decodeByteArray(offBytes, 0, offBytes.length);
			Bitmap onImage = BitmapFactory.decodeByteArray(onBytes, 0, onBytes.length);
			setButtonBitmap(views, offImage, onImage,onCreate);
			imageStore.close();
		}else{
			if(iconSet==1){
				offIconRes = R.drawable.widget_light_off;
				onIconRes = R.drawable.widget_light_on;
			}else{
				if(iconSet==2){
					onIconRes = R.drawable.widget_light_on_disco1;
					offIconRes = R.drawable.widget_light_off_disco1;
				}else
				 if(iconSet==3){
					onIconRes = R.drawable.widget_light_on_disco2;
					offIconRes = R.drawable.widget_light_off_disco2;
			     }else
			     if(iconSet==4){
					onIconRes = R.drawable.widget_light_on_disco3;
					offIconRes = R.drawable.widget_light_off_disco3;
		         }else
		         if(iconSet==5){
					onIconRes = R.drawable.widget_light_on_disco4;
					offIconRes = R.drawable.widget_light_off_disco4;
	             }else
	             if(iconSet==6){
					onIconRes = R.drawable.widget_light_on_disco5;
					offIconRes = R.drawable.widget_light_off_disco5;
                 }
			}
				
			setButtonBackground(views, onCreate);
		}
	}
	
	public static void bindClickIntent(Context c , RemoteViews views){
		Intent flashlightIntent = new Intent(c, FlashlightWidgetProvider.class);
		flashlightIntent.setAction(buttonClickAction);
		
		// Request code 0 and flags 0 return the same PendingIntent for an equal intent, so
		// repeated binding reuses it.
		PendingIntent clickPendingIntent = PendingIntent.getBroadcast(c,0,flashlightIntent, 0);
		views.setOnClickPendingIntent(R.id.widget_flashlight_button, clickPendingIntent);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		Logger.verbose("herp", "update");
		this.appWidgetManager = appWidgetManager;
		this.widgetIds = appWidgetIds;
		
		widgetCount = appWidgetIds.length;

		refreshWidgets(context);		
	}
	
	/**
	 * Each widget gets its own RemoteViews with the click broadcast, the stored icon set and the
	 * current state.
	 */
	public void refreshWidgets(Context context){
		
		for (int i = 0; i < widgetCount; i++) 
		{
			int widgetId = widgetIds[i];
			
			Intent flashlightIntent = new Intent(context, FlashlightWidgetProvider.class);
			flashlightIntent.setAction(buttonClickAction);
			
			PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context,0,flashlightIntent, 0);
			Logger.debug("FlashlightWidget", "Is flashlight on:" +  FlashlightWidgetReceiver.flashlightOn);
			

			RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_flashlight);
			views.setOnClickPendingIntent(R.id.widget_flashlight_button, clickPendingIntent);
			iconSet = PreferenceHelper.getInt(context, iconSetPrefKey, 1);
			// onCreate is true so each widget shows the current state.
			applyIconSet(context,views, iconSet,true);	
			appWidgetManager.updateAppWidget(widgetId, views);
			
		}
		Logger.info("Widget", "onUpdate!");
		
	}
	
	/**
	 * PendingIntent.send merges the incoming intent into the stored one by Intent.fillIn, which
	 * keeps the action already set. A cancelled intent is only printed.
	 */
	public void forwardToReceiver(Context context , Intent intent) {
		Intent broadcastIntent = new Intent(context, FlashlightWidgetReceiver.class);
		broadcastIntent.setAction(flashlightAction);
		PendingIntent contentIntent = PendingIntent.getBroadcast(context,0, broadcastIntent, 0);
		try {
		    contentIntent.send(context, 0, intent);
		} catch (PendingIntent.CanceledException e) {
		    System.out.println("Sending contentIntent failed: ");
		}
	}
	
	public void forwardToNotificationReceiver(Context context , Intent intent) {
		Intent broadcastIntent = new Intent(context, FlashlightNotificationReceiver.class);
		broadcastIntent.setAction(notificationAction);
		broadcastIntent.putExtra("SOURCE", "WIDGET");
		PendingIntent contentIntent = PendingIntent.getBroadcast(context,1, broadcastIntent, 0);
		try {
		    // The 0 passed to send becomes the result code FlashlightNotificationReceiver checks,
		    // steering it to showNotification.
		    contentIntent.send(context, 0, intent);
		} catch (PendingIntent.CanceledException e) {
		    System.out.println("Sending contentIntent failed: ");
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info(logTag, "Widget onReceive()");
		
		// The manager's state is only logged here.
		FlashlightManager flashlightManager = new FlashlightManager(context);
		boolean flashlightIsOn = flashlightManager.isOn();
		Logger.debug(logTag, "Flashlight light is on = " + flashlightIsOn);
		
		// Lets AppWidgetProvider dispatch standard widget broadcasts, such as updates, to
		// onUpdate.
		super.onReceive(context, intent);
		
		if(intent.getAction().equals(buttonClickAction)) {
			Logger.info("Widget", "Widget button clicked");
			lightOn = !lightOn;
			
			
			Logger.debug("FlashlightWidget", "Is flashlight on:" +  FlashlightWidgetReceiver.flashlightOn);
		
			// Notification first, then the receiver that toggles the light.
			forwardToNotificationReceiver(context, intent);
			forwardToReceiver(context, intent);

		}
		
		if (intent.getAction().equals("CHANGE_BUTTON_FROM_RESOURCES")){
			// A missing extra falls back to icon set 1.
			iconSet = intent.getIntExtra("RESOURCE_WIDGET_ICON_ID", 1);
			PreferenceHelper.setInt(context, iconSetPrefKey, iconSet);
			updateWidget(context,true);
			
		}
		
		if (intent.getAction().equals("CHANGE_BUTTON_FROM_MEMORY")){
			iconSet = PreferenceHelper.getInt(context, iconSetPrefKey, 1);
			// A missing extra counts as doubled: the off image is stored twice, so both states
			// show it.
			boolean doubled = intent.getBooleanExtra("IS_IMAGE_DOUBLED", true);
			byte[] off = intent.getByteArrayExtra("OFF_IMAGE");
			byte[] on; 
			imageStore = new WidgetDatabase(context);
			if(doubled){
				// Old entries 1 and 2 are removed before saving off then on, the order in which
				// applyIconSet reads them back.
				imageStore.deleteImage(1);
				imageStore.deleteImage(2);
				imageStore.saveImage(off);
				imageStore.saveImage(off);
			}else{
				on = intent.getByteArrayExtra("ON_IMAGE");
				imageStore.deleteImage(1);
				imageStore.deleteImage(2);
				imageStore.saveImage(off);
				imageStore.saveImage(on);
			}
			// Set 0 makes applyIconSet use the stored images.
			iconSet = 0;
			PreferenceHelper.setInt(context, iconSetPrefKey, iconSet);
			updateWidget(context,true);
			imageStore.close();
			
		}
	}
	
	/**
	 * Redraws every instance of this widget at once through its ComponentName, unlike
	 * refreshWidgets, which goes by id.
	 */
	public static void updateWidget(Context context , boolean onCreate){
		RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_flashlight);
		iconSet = PreferenceHelper.getInt(context, iconSetPrefKey, 1);
		applyIconSet(context,views, iconSet,onCreate);	
		bindClickIntent(context,views);
		ComponentName thisWidget = new ComponentName(context,FlashlightWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(thisWidget, views);
	}
	
	
	
}
