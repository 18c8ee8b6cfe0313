/*
 * Turns vertical flings into calls to FlashlightScreen.switchFragments: true while
 * MainActivity.menuShown is set, false otherwise. The two y thresholds are fixed once, at
 * construction, from ViewSizer at 25 and 75 percent of height. While the menu is shown, a fling
 * counts only when it starts in the outer quarter it moves towards. While the menu is hidden, it
 * counts only when it starts in the quarter it moves away from.
 */
package pl.sybebex.flashlight.menu;

import android.view.GestureDetector;
import android.view.MotionEvent;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.control.ViewSizer;

public class VerticalFlingListener extends GestureDetector.SimpleOnGestureListener {

    FlashlightScreen controller;
    ViewSizer metrics;
    int topThreshold;
    int bottomThreshold;

    public VerticalFlingListener(FlashlightScreen controller) {
        this.controller = controller;
        // The thresholds are computed once here and never recomputed in this class.
        this.metrics = new ViewSizer(this.controller.activity);
        this.topThreshold = this.metrics.percentHeight(25.0);
        this.bottomThreshold = this.metrics.percentHeight(75.0);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {

            // Flings with more than 250 of horizontal drift are ignored; for example, a drift of
            // 300 returns false at once.
            if (Math.abs(e1.getX() - e2.getX()) > 250) {
                return false;
            }
            // bottom to top swipe
            if (MainActivity.menuShown) {
                // With thresholds 300 and 900, a fling from y=200 to y=50 moves 150 > 10 and
                // starts at 200 <= 300, so the menu-shown branch calls switchFragments(true).
                if (e1.getY() - e2.getY() > 10 && e1.getY() <= topThreshold) {
                    controller.switchFragments(true);
                    // top to bottom swipe
                } else if (e2.getY() - e1.getY() > 10 && e1.getY() >= bottomThreshold) {
                    controller.switchFragments(true);
                }
            } else {
                // bottom to top swipe
                if (e1.getY() - e2.getY() > 10 && e1.getY() >= bottomThreshold) {
                    // Menu hidden: a fling from y=1000 to y=600 moves 400 and starts at 1000 >=
                    // 900, so it calls switchFragments(false).
                    controller.switchFragments(false);
                    // top to bottom swipe
                } else if (e2.getY() - e1.getY() > 10 && e1.getY() <= topThreshold) {
                    controller.switchFragments(false);
                }
            }
        } catch (Exception ex) {
        }
        // Returns false even after a switch, and any exception thrown inside the try is swallowed.
        return false;
    }
}
