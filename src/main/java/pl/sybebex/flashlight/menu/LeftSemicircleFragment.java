/*
 * Builds the left menu part and ties it to the slashed left fragment. onCreateAnimation picks a
 * slide in or out from MainActivity.menuShown and attaches a LeftAnimationListener. When the slide
 * ends, that listener calls switchSlashedLayout(true) if menuShown is still false. The flag is
 * therefore read twice: once when the animation is chosen and once when it ends.
 * switchSlashedLayout looks fragments up by id, so those fragments must already be added to the
 * activity.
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
 * Left part of the menu; when MainActivity.menuShown is false, its animation listener swaps
 * in the slashed left layout.
 */
public class LeftSemicircleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.part_left, container, false);

        return rootView;
    }

    public void switchSlashedLayout(boolean show) {

        // The lookups and the transaction both use the activity's support fragment manager, so the
        // ids refer to fragments the activity hosts.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        // When show is false nothing is staged, and an empty transaction is still committed.
        if (show) {
            Fragment fragment;
            fragment = fragmentManager.findFragmentById(R.id.empty_fragment_landscape);
            // Hiding empty_fragment_landscape while showing the two slashed fragments swaps that
            // area to its slashed variant in one transaction.
            fragmentTransaction.hide(fragment);
            fragment = fragmentManager.findFragmentById(R.id.left_fragment_slashed);
            fragmentTransaction.show(fragment);
            fragment = fragmentManager.findFragmentById(R.id.empty_fragment_slashed_landscape);
            fragmentTransaction.show(fragment);
        }

        // commitAllowingStateLoss lets this run from an animation callback after the activity has
        // saved its state; the cost is that the change can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // transit, enter and nextAnim are ignored, so the choice depends only on menuShown when
        // the framework asks for the animation.
        Animation animation;
        if (MainActivity.menuShown) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_partially_left);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_partially_left);
        }
        animation.setAnimationListener(new LeftAnimationListener(this));
        return animation;
    }
}
