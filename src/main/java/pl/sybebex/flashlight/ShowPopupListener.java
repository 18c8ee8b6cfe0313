package pl.sybebex.flashlight;

import android.view.View;

/**
 * Shows the popup menu for the clicked view
 */
class ShowPopupListener implements View.OnClickListener { public void onClick(View v) { activity.showPopup(v); } final MainActivity activity; ShowPopupListener(MainActivity activity) { this.activity = activity; } }
