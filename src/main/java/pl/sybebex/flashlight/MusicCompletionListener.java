package pl.sybebex.flashlight;

import android.media.MediaPlayer;

/**
 * Notifies the controller when music playback completes
 */
class MusicCompletionListener implements MediaPlayer.OnCompletionListener { public void onCompletion(MediaPlayer mp) { MainActivity.controller.dispatchMessage( 1, activity.musicFragmentId, null ); } final MainActivity activity; MusicCompletionListener(MainActivity activity) { this.activity = activity; } }
