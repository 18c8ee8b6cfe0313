package pl.sybebex.flashlight;

import android.view.View;

/**
 * Handles preset icon number 2
 */
class WidgetIcon2Listener implements View.OnClickListener { public void onClick(View v) { activity.broadcastResourceIcon(2); activity.finish(); } final WidgetActivity activity; WidgetIcon2Listener(WidgetActivity activity) { this.activity = activity; } }
