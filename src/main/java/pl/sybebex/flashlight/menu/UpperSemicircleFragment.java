/*
 * Builds the upper menu part. onCreateAnimation picks a slide down or up from
 * MainActivity.menuShown and attaches an UpperAnimationListener. When the animation ends, that
 * listener calls switchSlashedLayout(true) if menuShown is still false. That call hides
 * empty_fragment and shows the slashed upper fragment and empty_fragment_slashed, all found by id
 * in the activity's support fragment manager. Because the flag is read both when the animation is
 * chosen and when it ends, a change in between can skip the swap.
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
 * Upper part of the menu; follows the same pattern as the others, showing the slashed upper layout
 * after its animation when MainActivity.menuShown is false.
 */
public class UpperSemicircleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.part_up, container, false);

        return rootView;
    }

    @Override
    public void onResume() {
        // The override only delegates to the superclass, so resuming behaves as in a plain
        // Fragment.
        super.onResume();
    }

    public void switchSlashedLayout(boolean show) {

        // Both the lookups and the transaction go through the activity's manager, so these ids
        // must name fragments the activity hosts.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        // When show is false nothing is staged, but the empty transaction is still committed.
        if (show) {
            Fragment fragment;
            fragment = fragmentManager.findFragmentById(R.id.empty_fragment);
            // The hide and the two shows share one transaction, so the empty upper area and its
            // slashed variants switch together.
            fragmentTransaction.hide(fragment);
            fragment = fragmentManager.findFragmentById(R.id.upper_fragment_slashed);
            fragmentTransaction.show(fragment);
            fragment = fragmentManager.findFragmentById(R.id.empty_fragment_slashed);
            fragmentTransaction.show(fragment);
        }
        
        // Allowing state loss lets the commit run from the animation callback after the state is
        // saved; the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
    
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The null is replaced in both branches; transit, enter and nextAnim are ignored.
        Animation animation = null;
        if (MainActivity.menuShown) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_upper_partially_down);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_upper_partially_up);
        }
        animation.setAnimationListener(new UpperAnimationListener(this));
        return animation;
    }
}
