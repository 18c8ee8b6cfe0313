package pl.sybebex.flashlight;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.control.PreferenceHelper;

/**
 * Handler for rate the app dialog
 */
class RateAppListener implements View.OnClickListener { private final Dialog dialog; final MainActivity activity; RateAppListener(MainActivity activity, Dialog dialog){ this.activity = activity; this.dialog = dialog; } public void onClick(View v) { PreferenceHelper.setBoolean(activity,"rateApp",true); dialog.dismiss(); String packageName=null; try { packageName = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0).packageName; } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); } try { activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)),7423); Logger.verbose("DIALOG",packageName); } catch (ActivityNotFoundException e) { activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName)),7423); } } }
