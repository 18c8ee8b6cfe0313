package pl.sybebex.flashlight;

import android.view.View;

/**
 * Handles preset icon number 1
 */
class WidgetIcon1Listener implements View.OnClickListener { public void onClick(View v) { activity.broadcastResourceIcon(1); activity.finish(); } final WidgetActivity activity; WidgetIcon1Listener(WidgetActivity activity) { this.activity = activity; } }
