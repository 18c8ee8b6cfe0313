package pl.sybebex.flashlight;

import android.content.Intent;

/**
 * Opens the help screen
 */
class StartHelpRunnable implements Runnable { public void run() { Intent intent = new Intent(activity, HelpActivity.class); activity.startActivityForResult(intent, 6342); } final MainActivity activity; StartHelpRunnable(MainActivity activity) { this.activity = activity; } }
