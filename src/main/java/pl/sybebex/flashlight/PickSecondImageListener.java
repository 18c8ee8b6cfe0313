package pl.sybebex.flashlight;

import android.content.DialogInterface;

/**
 * Handler for selecting a user icon
 */
class PickSecondImageListener implements DialogInterface.OnClickListener { public void onClick(DialogInterface dialog, int id) { activity.pickImage(activity.PICK_SECOND_BITMAP); dialog.cancel(); } final WidgetActivity activity; PickSecondImageListener(WidgetActivity activity) { this.activity = activity; } }
