package pl.sybebex.flashlight;

import android.view.View;

/**
 * Handles preset icon number 5
 */
class WidgetIcon5Listener implements View.OnClickListener { public void onClick(View v) { activity.broadcastResourceIcon(5); activity.finish(); } final WidgetActivity activity; WidgetIcon5Listener(WidgetActivity activity) { this.activity = activity; } }
