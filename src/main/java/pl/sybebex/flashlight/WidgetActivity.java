/*
 * Configures the flashlight home-screen widget's icon, either from six preset resources or from
 * gallery images that can be cropped. onCreate wires the preset views and the pick button, then at
 * once marks the widget as set up and returns RESULT_OK with its id. A preset click broadcasts its
 * number to FlashlightWidgetProvider and closes. A custom icon runs through request codes 1 to 4
 * in onActivityResult, with firstBitmap and secondBitmap holding the decoded images between steps.
 * When the device has a camera flash, a dialog offers a second image sent as ON_IMAGE; otherwise
 * the one image is sent with IS_IMAGE_DOUBLED set.
 */
package pl.sybebex.flashlight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import pl.sybebex.flashlight.modules.widget.FlashlightWidgetProvider;
import pl.sybebex.flashlight.control.Logger;

public class WidgetActivity extends Activity{

	/**
	 * The two actions tell the provider whether the icon is a preset number or in-memory image
	 * bytes, and they keep the two kinds of pending broadcast apart.
	 */
	public static String RESOURCE_ACTION="CHANGE_BUTTON_FROM_RESOURCES";
	public static String MEMORY_ACTION="CHANGE_BUTTON_FROM_MEMORY";
	
	/**
	 * These are request codes for startActivityForResult; they are all distinct, so only one
	 * branch of onActivityResult matches a given result.
	 */
	public int PICK_FIRST_BITMAP=1;
	public int PICK_SECOND_BITMAP=2;
	public int CROP_FIRST_BITMAP=3;
	public int CROP_SECOND_BITMAP=4;
	
	/**
	 * Shared across the pick, crop and dialog steps; each stays null until its pick succeeds.
	 */
	Bitmap firstBitmap;
	Bitmap secondBitmap;
	AlertDialog confirmDialog;

	/* onClick listeners for buttons */
	View.OnClickListener topLeftListener = new WidgetIcon1Listener( this );
	View.OnClickListener topCenterListener = new WidgetIcon2Listener( this );
	View.OnClickListener topRightListener = new WidgetIcon3Listener( this );
	View.OnClickListener bottomLeftListener = new WidgetIcon4Listener( this );
	View.OnClickListener bottomCenterListener = new WidgetIcon5Listener( this );
	View.OnClickListener bottomRightListener = new WidgetIcon6Listener( this );
	View.OnClickListener widgetButtonListener = new PickImageListener( this );
	
	/**
	 * The dialog cannot be cancelled, so the user must choose: Yes starts picking the second
	 * image, No broadcasts the first image for both states and finishes.
	 */
	public void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.widget_dialog_title));
		builder.setMessage(getString(R.string.widget_dialog_text))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.widget_dialog_yes), new PickSecondImageListener( this ) )
				.setNegativeButton(getString(R.string.widget_dialog_no), new UseBitmapsListener( this ) );
		confirmDialog = builder.create();
		confirmDialog.show();
	}
	/** broadcasts resource icon action */
	public void broadcastResourceIcon(int iconId) {
		// The extra carries the preset number, 1 to 6, chosen by the WidgetIcon listeners.
		Intent fillInIntent = new Intent(this.getApplicationContext(),
				FlashlightWidgetProvider.class);
		fillInIntent.setAction(RESOURCE_ACTION);
		fillInIntent.putExtra("RESOURCE_WIDGET_ICON_ID", iconId);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending broadcast and replaces
		// its extras with these; the empty fill-in intent adds nothing, and a cancelled pending
		// intent drops the broadcast silently.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, fillInIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Send the pending intent in response
		try {
			Intent emptyIntent=new Intent();
			pendingIntent.send( this.getApplicationContext(), 0, emptyIntent);
		} catch (PendingIntent.CanceledException e) {
			// nothing.
		}
	}
	/** broadcasts memory icon action */
	public void broadcastBitmapIcon(Bitmap firstBitmap, Bitmap secondBitmap, boolean isImageDoubled) {
		Intent fillInIntent = new Intent(this.getApplicationContext(),
				FlashlightWidgetProvider.class);
		fillInIntent.setAction(MEMORY_ACTION);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored; the first image is always sent as
		// OFF_IMAGE.
		firstBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		fillInIntent.putExtra("OFF_IMAGE",stream.toByteArray());
		// When doubled, only OFF_IMAGE is sent and secondBitmap is never read, so it may be null.
		if(isImageDoubled==false){
			// we have two images
			ByteArrayOutputStream streamSecond = new ByteArrayOutputStream();
			secondBitmap.compress(Bitmap.CompressFormat.PNG, 100,
					streamSecond);
			fillInIntent.putExtra("ON_IMAGE",streamSecond.toByteArray());
			fillInIntent.putExtra("IS_IMAGE_DOUBLED", false);
		}else{
			fillInIntent.putExtra("IS_IMAGE_DOUBLED", true);
		}
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				this.getApplicationContext(), 0, fillInIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Send the pending intent in response
		try {
			Intent emptyIntent=new Intent();
			pendingIntent.send(this, 0, emptyIntent);
		} catch (PendingIntent.CanceledException e) {
			// nothing.
		}
	}
	/** image picker */
	public void pickImage(int pickType){
		// Any content picker can answer; pickType becomes the request code that routes the result
		// in onActivityResult.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);        
        i.setType("image/*");
        startActivityForResult(i, pickType);		
	}
	
	/** nullable; decodes uri into a sampled bitmap */
	public Bitmap decodeSampledBitmap(Uri imageUri){
		  Bitmap bmp = null;
		  InputStream stream;
		  try {
		    stream = getContentResolver().openInputStream(imageUri);
		    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		    // The first pass fills only outWidth and outHeight without allocating pixels; the
		    // consumed stream is closed and reopened for the real decode.
		    bitmapOptions.inJustDecodeBounds = true;
		    BitmapFactory.decodeStream(stream, null, bitmapOptions);
		    try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        Display display = getWindowManager().getDefaultDisplay();
	        int width = display.getWidth();
	        int height = display.getHeight();
		    // Example: a 3000x2000 image on a 1080x1920 display gives iw = 3000/1080+1 = 3, ih =
		    // 2000/1920+1 = 2, so scaleSize = 3 and outSize = 3000.
		    int outSize=Math.max(bitmapOptions.outWidth, bitmapOptions.outHeight);
		    int iw=bitmapOptions.outWidth/width+1;
		    int ih=bitmapOptions.outHeight/height+1;
		    int scaleSize=Math.max(iw, ih);
		    int multiplier=1;
		    // The multiplier shrinks larger sources further: outSize 3000 falls to the last
		    // branch, 6, while anything under 400 keeps 1.
		    if(outSize<400){
		    	multiplier=1;
		    }else if(outSize<600){
		    	multiplier=2;
		    }else if(outSize<800){
		    	multiplier=3;
		    }
		    else if(outSize<1200){
		    	multiplier=4;
		    }
		    else if(outSize<2000){
		    multiplier=5;
		    }
		    else{
		    	multiplier=6;
		    }
		    Logger.verbose("herp","sample: "+Integer.toString(scaleSize));
		    Logger.verbose("herp","max size: "+Integer.toString(outSize));
		    Logger.verbose("herp","multiplier: "+Integer.toString(multiplier));
		    // Continuing the example, 3 * 6 = 18 is the sample size the decoder gets; a 300x200
		    // image on the same display gets 1 * 1 = 1, full size.
		    bitmapOptions.inSampleSize=scaleSize*multiplier;
		    bitmapOptions.inJustDecodeBounds = false;

		     stream = getContentResolver().openInputStream(imageUri);
		    bmp = BitmapFactory.decodeStream(stream, null, bitmapOptions);

		    try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		  } catch (FileNotFoundException e) {
		    // A missing or unreadable URI leaves bmp null, which the callers report with the
		    // invalid-image toast.
		    e.printStackTrace();
		  }

		  return bmp;
		}
	
	/* converts dp units to pixels */
	public int dpToPixels(int dipValue) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	/** int, size of the widget */
	public int getWidgetSizePx() {
		// 80 dp scales by screen density, e.g. 160 px at density 2.0; the value sets the crop's
		// output size.
		int retval = dpToPixels(80);
	    Logger.verbose("herp","widget size = "+Integer.toString(retval));
		return retval;
	}
	/** starts crop service */
	public void cropImage(Uri imageUri, int requestCode){ 
	    //call the standard crop action intent (the user device may not support it)
	    Intent cropIntent = new Intent("com.android.camera.action.CROP"); 
	        //indicate image type and Uri 
	        cropIntent.setDataAndType(imageUri, "image/*"); 
	        //set crop properties
	        cropIntent.putExtra("crop", "true"); 
	        //indicate aspect of desired crop 
	        cropIntent.putExtra("aspectX", 1); 
	        // A 1:1 aspect with outputX and outputY both equal to the widget size asks for a
	        // square crop, e.g. 160 by 160 px.
	        cropIntent.putExtra("aspectY", 1); 
	        //indicate output X and Y
	        cropIntent.putExtra("outputX", getWidgetSizePx());
	        cropIntent.putExtra("outputY", getWidgetSizePx());
	        // With return-data the crop result carries the bitmap as the extra "data"; if no crop
	        // app exists, startActivityForResult throws ActivityNotFoundException to the caller.
	        cropIntent.putExtra("return-data", true); 
	        //start the activity - we handle returning in onActivityResult after the crop is completed 
	        startActivityForResult(cropIntent, requestCode); 
	}
	
	/**
	 * A second image is offered only when this returns true.
	 */
	public boolean hasCameraFlash(){
		return getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, data must be non-null, since every branch reads from it.
        if (resultCode == RESULT_OK) {
            if(requestCode==PICK_FIRST_BITMAP){
            	Bitmap bmp=decodeSampledBitmap(data.getData());
            	if(bmp!=null){
                	Toast.makeText(this, getString(R.string.widget_image_selected), Toast.LENGTH_LONG).show();
                	firstBitmap = bmp;
            		try{
            			// If the crop activity is missing, the uncropped sampled bitmap is used
            			// and the flow continues as if cropping had finished.
            			cropImage(data.getData(), CROP_FIRST_BITMAP);
            		}catch(ActivityNotFoundException e){
                		if(hasCameraFlash()){
                    		showConfirmDialog();
            			}else{
            				broadcastBitmapIcon(firstBitmap,firstBitmap,true);
            				finish();
            			}
            		}
            	}else{
                	Toast.makeText(this, getString(R.string.widget_image_invalid), Toast.LENGTH_LONG).show();
            	}
            }
            if(requestCode==PICK_SECOND_BITMAP){
            	Bitmap bmp=decodeSampledBitmap(data.getData());
            	if(bmp!=null){
                	Toast.makeText(this, getString(R.string.widget_image_selected), Toast.LENGTH_LONG).show();
                	secondBitmap = bmp;
            		try{
            			Logger.verbose("herp","try cropp second bitmap");
            			cropImage(data.getData(), CROP_SECOND_BITMAP);
            		}catch(ActivityNotFoundException e){
        				// Without cropping, both sampled images are sent as a separate off and on
        				// pair.
        				broadcastBitmapIcon(firstBitmap,secondBitmap,false);
        				finish();
            		}
            	}else{
                	Toast.makeText(this, getString(R.string.widget_image_invalid), Toast.LENGTH_LONG).show();
            	}
            }
            if(requestCode==CROP_FIRST_BITMAP){
            	// after crop user has picked image; a crop that returns no picture keeps the
            	// uncropped sampled bitmap
            	Bitmap bmp = (Bitmap)data.getParcelableExtra("data");
            	// A crop that returns no image keeps the sampled bitmap from the pick step.
            	if(bmp!=null){
            		firstBitmap = bmp;
            	}
            	// The second image mirrors the first until the user picks another one.
            	secondBitmap = firstBitmap;
        		if(hasCameraFlash()){
            		showConfirmDialog();
        		}else{
            		// use on icons as off
            		broadcastBitmapIcon(firstBitmap,firstBitmap,true);
            		finish();
        		}
            }
            if(requestCode==CROP_SECOND_BITMAP){
            	Logger.verbose("herp","RESULT_SECOND_BITMAP_CROPPED");
            	Bitmap bmp = (Bitmap)data.getParcelableExtra("data");
            	if(bmp!=null){
                	Logger.verbose("herp","cropped bmp not null");
                	secondBitmap=bmp;
            	}
                // Both states are sent separately; if the crop returned nothing, the uncropped
                // second image is used.
                broadcastBitmapIcon(firstBitmap,secondBitmap,false);
                finish();
            }
        }
        // A cancelled picker or crop only shows a toast and leaves the activity open for another
        // choice.
        if(resultCode==RESULT_CANCELED){
        	Toast.makeText(this, getString(R.string.widget_image_canceled), Toast.LENGTH_LONG).show();
        }
    }
    
	public void finishWidgetSetup(){
		Bundle extras = getIntent().getExtras();
		// If the launch intent has no extras, the update goes to INVALID_APPWIDGET_ID.
		int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		RemoteViews views = new RemoteViews(this.getPackageName(),
				R.layout.widget_flashlight);
		appWidgetManager.updateAppWidget(appWidgetId, views);
		/* pin the widget */
		FlashlightWidgetProvider.updateWidget(this, true);
		/* send result */
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The result is set in onCreate before any choice, so leaving the screen by any route
		// still reports success for this widget id.
		setResult(RESULT_OK, resultValue);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Fullscreen hides the status bar while the icons are shown.
		getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_widget);
		/* get icon views */
		ImageView topLeftIcon = (ImageView) findViewById(R.id.topLeftIcon);
		ImageView topCenterIcon = (ImageView) findViewById(R.id.topCenterIcon);
		ImageView topRightIcon = (ImageView) findViewById(R.id.topRightIcon);
		ImageView bottomLeftIcon = (ImageView) findViewById(R.id.bottomLeftIcon);
		ImageView bottomCenterIcon = (ImageView) findViewById(R.id.bottomCenterIcon);
		ImageView bottomRightIcon = (ImageView) findViewById(R.id.bottomRightIcon);
		Button widgetIconButton = (Button) findViewById(R.id.widgetIconButton);
		/* set click listeners */
		topLeftIcon.setOnClickListener(topLeftListener);
		topCenterIcon.setOnClickListener(topCenterListener);
		topRightIcon.setOnClickListener(topRightListener);
		bottomLeftIcon.setOnClickListener(bottomLeftListener);
		bottomCenterIcon.setOnClickListener(bottomCenterListener);
		bottomRightIcon.setOnClickListener(bottomRightListener);
		widgetIconButton.setOnClickListener(widgetButtonListener);
		
		/* widget setup */
		finishWidgetSetup();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
}
