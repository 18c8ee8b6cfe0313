package pl.sybebex.flashlight;

import android.view.View;

/**
 * Starts picking the first image
 */
class PickImageListener implements View.OnClickListener { public void onClick(View v) { activity.pickImage(activity.PICK_FIRST_BITMAP); } final WidgetActivity activity; PickImageListener(WidgetActivity activity) { this.activity = activity; } }
