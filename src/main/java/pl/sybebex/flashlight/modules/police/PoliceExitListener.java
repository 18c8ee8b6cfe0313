/*
 * On click, finishes the police fragment's hosting activity, then tells MainActivity's shared
 * controller that the police signal is no longer active.
 */
package pl.sybebex.flashlight.modules.police;

import android.view.View;

import pl.sybebex.flashlight.MainActivity;

class PoliceExitListener implements View.OnClickListener {
    final PoliceSignalFragment fragment;

    PoliceExitListener(final PoliceSignalFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
        MainActivity.controller.setPoliceSignalActive(false);
    }
}
