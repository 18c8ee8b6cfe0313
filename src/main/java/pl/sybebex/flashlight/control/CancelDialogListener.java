/*
 * Dialog button listener that cancels the dialog it was clicked in; the stored screen is not used.
 */
package pl.sybebex.flashlight.control;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	CancelDialogListener(FlashlightScreen screen) {
		this.owner = screen;
	}

	final FlashlightScreen owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
