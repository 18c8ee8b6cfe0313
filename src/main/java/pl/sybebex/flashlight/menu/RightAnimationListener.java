package pl.sybebex.flashlight.menu;

import android.view.animation.Animation;

import pl.sybebex.flashlight.MainActivity;

/**
 * After the right part's animation, shows the slashed layout only if MainActivity.menuShown
 * is false at that moment; start and repeat do nothing.
 */
class RightAnimationListener implements Animation.AnimationListener {

    final RightSemicircleFragment rightFragment;

    RightAnimationListener(RightSemicircleFragment rightFragment) {
        this.rightFragment = rightFragment;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(!(MainActivity.menuShown)) {
            rightFragment.switchSlashedLayout(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
