package pl.sybebex.flashlight.menu;

import android.view.animation.Animation;

import pl.sybebex.flashlight.MainActivity;

/**
 * After the left part's animation, shows the slashed layout only if MainActivity.menuShown
 * is false at that moment; start and repeat do nothing.
 */
class LeftAnimationListener implements Animation.AnimationListener {

    final LeftSemicircleFragment leftFragment;

    LeftAnimationListener(LeftSemicircleFragment leftFragment) {
        this.leftFragment = leftFragment;
        
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (!(MainActivity.menuShown)) {
            
            leftFragment.switchSlashedLayout(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
