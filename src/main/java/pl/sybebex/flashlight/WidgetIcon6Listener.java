package pl.sybebex.flashlight;

import android.view.View;

/**
 * Handles preset icon number 6
 */
class WidgetIcon6Listener implements View.OnClickListener { public void onClick(View v) { activity.broadcastResourceIcon(6); activity.finish(); } final WidgetActivity activity; WidgetIcon6Listener(WidgetActivity activity) { this.activity = activity;} }
