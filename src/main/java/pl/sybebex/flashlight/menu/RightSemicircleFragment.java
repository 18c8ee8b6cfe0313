/*
 * Builds the right menu part. onCreateAnimation picks a slide in or out from
 * MainActivity.menuShown and attaches a RightAnimationListener. When the animation ends, that
 * listener calls switchSlashedLayout(true) if menuShown is still false. That call shows the
 * slashed right fragment and its empty companion in the activity's support fragment manager, and
 * hides nothing.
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
 * Right part of the menu; with MainActivity.menuShown false, its listener shows the slashed
 * right layout after the slide-out ends.
 */
public class RightSemicircleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.part_right, container, false);

        return rootView;
    }

    public void switchSlashedLayout(boolean show) {

        // The ids are resolved in the activity's manager, so those fragments must be added there
        // before the animation ends.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        // When show is false the transaction stays empty but is still committed.
        if (show) {
            Fragment fragment;
            fragment = fragmentManager.findFragmentById(R.id.empty_right_fragment_slashed_landscape);
            fragmentTransaction.show(fragment);
            fragment = fragmentManager.findFragmentById(R.id.right_fragment_slashed);
            fragmentTransaction.show(fragment);
        }
        
        // commitAllowingStateLoss avoids failing when this runs from an animation callback after
        // the state is saved; the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
    
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The null initial value is replaced in both branches, so the listener is always set on a
        // loaded animation.
        Animation animation = null;
        if(MainActivity.menuShown) {
           // The other arguments are ignored; the resource depends only on menuShown when the
           // framework requests the animation.
           animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_partially_right);
        } else {
           animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_partially_right);  
        }
        animation.setAnimationListener(new RightAnimationListener(this));
        return animation;
    }
}
