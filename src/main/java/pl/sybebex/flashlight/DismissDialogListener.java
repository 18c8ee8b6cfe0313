package pl.sybebex.flashlight;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog and goes on with the tutorial
 */
class DismissDialogListener implements View.OnClickListener { private final Dialog dialog; public void onClick(View v) { dialog.dismiss(); activity.showTutorialIfFirst(); } final MainActivity activity; DismissDialogListener(MainActivity activity, Dialog dialog){ this.activity = activity; this.dialog = dialog; } }
