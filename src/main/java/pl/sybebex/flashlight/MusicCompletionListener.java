package pl.sybebex.flashlight;

import android.media.MediaPlayer;

/**
 * Notifies the controller when music playback completes
 */
class MusicCompletionListener implements MediaPlayer.OnCompletionListener { public void onCompletion(MediaPlayer mp) { MainActivity.controller.dispatchActivityResult( 1, activity.musicRequestCode, null ); } final MainActivity activity; MusicCompletionListener(MainActivity activity) { this.activity = activity; } }
