package pl.sybebex.flashlight.menu;

import android.view.animation.Animation;

import pl.sybebex.flashlight.MainActivity;

/**
 * After the upper part's animation, shows the slashed layout only if MainActivity.menuShown
 * is false at that moment; start and repeat do nothing.
 */
class UpperAnimationListener implements Animation.AnimationListener {

    final UpperSemicircleFragment upperFragment;

    UpperAnimationListener(UpperSemicircleFragment upperFragment) {
        this.upperFragment = upperFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (!(MainActivity.menuShown)) {
            upperFragment.switchSlashedLayout(true);
            
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
