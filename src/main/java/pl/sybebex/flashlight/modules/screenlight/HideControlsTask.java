/*
 * Runs on the fragment's scheduled executor thread and hands the actual hiding to the UI thread.
 */
package pl.sybebex.flashlight.modules.screenlight;

class HideControlsTask implements Runnable {

    final ScreenlightFragment fragment;

    HideControlsTask(final ScreenlightFragment s) {
        fragment = s;
    }
    @Override
    public void run() {
        fragment.getActivity().runOnUiThread(new HideControlsOnUi(this));
    }
}
