/*
 * Builds the lower menu part. onCreateAnimation picks a slide up or down from
 * MainActivity.menuShown and attaches a LowerAnimationListener. When the slide ends, that listener
 * calls switchSlashedLayout(true) if menuShown is still false. That call then shows two slashed
 * fragments by id in the activity's support fragment manager. Unlike the left and upper parts,
 * nothing is hidden here.
 */
package pl.sybebex.flashlight.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.R;

/**
 * Lower part of the menu; when MainActivity.menuShown is false, its listener reveals the
 * slashed lower layout once the animation ends.
 */
public class LowerSemicircleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.part_down, container, false);
        return rootView;
    }

    public void switchSlashedLayout(boolean show) {

        // Fragments are found in the activity's manager, so the ids must belong to fragments the
        // activity hosts.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        // When show is false nothing is staged, yet the empty transaction is still committed.
        if (show) {
            Fragment fragment;
            fragment = fragmentManager.findFragmentById(R.id.empty_lower_fragment_slashed);
            fragmentTransaction.show(fragment);
            fragment = fragmentManager.findFragmentById(R.id.lower_fragment_slashed);
            fragmentTransaction.show(fragment);
            
        }
        
        // Committing with state loss allowed lets this run from the animation-end callback after
        // the state is saved, but the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // transit, enter and nextAnim are ignored; menuShown alone picks the resource at the
        // moment the animation is requested.
        Animation animation;
        if (MainActivity.menuShown) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_lower_partially_up);
        } else {
           animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_lower_partially_down);
        }
        animation.setAnimationListener(new LowerAnimationListener(this));
        return animation;
    }
}
