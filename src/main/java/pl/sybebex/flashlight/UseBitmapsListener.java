package pl.sybebex.flashlight;

import android.content.DialogInterface;

/**
 * Selects user icon
 */
class UseBitmapsListener implements DialogInterface.OnClickListener { public void onClick(DialogInterface dialog, int id) { activity.broadcastBitmapIcon(activity.firstBitmap,activity.firstBitmap,true); activity.finish(); } final WidgetActivity activity; UseBitmapsListener(WidgetActivity activity) { this.activity = activity; } }
