package pl.sybebex.flashlight;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store search for the publisher's other apps
 */
class MarketSearchListener implements View.OnClickListener { public void onClick(View v) { dialog.dismiss(); try { activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher")),7423); } catch (ActivityNotFoundException anfe) { activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:SamplePublisher")),7423); } } final MainActivity activity; private final Dialog dialog; MarketSearchListener(MainActivity activity, Dialog dialog){ this.activity = activity; this.dialog = dialog; } }
