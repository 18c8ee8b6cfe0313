package pl.sybebex.flashlight;

import android.view.View;

/**
 * Handles preset icon number 3
 */
class WidgetIcon3Listener implements View.OnClickListener { public void onClick(View v) { activity.broadcastResourceIcon(3); activity.finish(); } final WidgetActivity activity; WidgetIcon3Listener(WidgetActivity activity) { this.activity = activity; } }
