package pl.sybebex.flashlight.menu;

import android.view.animation.Animation;

import pl.sybebex.flashlight.MainActivity;

/**
 * After the lower part's animation, shows the slashed layout only if MainActivity.menuShown
 * is false at that moment; start and repeat do nothing.
 */
class LowerAnimationListener implements Animation.AnimationListener {

    final LowerSemicircleFragment lowerFragment;

    LowerAnimationListener(LowerSemicircleFragment lowerFragment) {
        this.lowerFragment = lowerFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (!(MainActivity.menuShown)) {
            lowerFragment.switchSlashedLayout(true);
            
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
