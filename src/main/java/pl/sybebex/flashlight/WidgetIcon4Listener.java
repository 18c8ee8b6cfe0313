package pl.sybebex.flashlight;

import android.view.View;

/**
 * Handles preset icon number 4
 */
class WidgetIcon4Listener implements View.OnClickListener { public void onClick(View v) { activity.broadcastResourceIcon(4); activity.finish(); } final WidgetActivity activity; WidgetIcon4Listener(WidgetActivity activity) { this.activity = activity; } }
