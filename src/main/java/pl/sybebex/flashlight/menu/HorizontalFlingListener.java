/*
 * Turns horizontal flings into calls to FlashlightScreen.switchFragments: true while
 * MainActivity.menuShown is set, false otherwise. The two x thresholds are fixed once, at
 * construction, from ViewSizer at 25 and 75 percent of width. While the menu is shown, a fling
 * counts only when it starts in the outer quarter it moves towards. While the menu is hidden, it
 * counts only when it starts in the quarter it moves away from.
 */
package pl.sybebex.flashlight.menu;

import android.view.GestureDetector;
import android.view.MotionEvent;

import pl.sybebex.flashlight.MainActivity;
import pl.sybebex.flashlight.control.FlashlightScreen;
import pl.sybebex.flashlight.control.ViewSizer;

public class HorizontalFlingListener extends GestureDetector.SimpleOnGestureListener {

    FlashlightScreen controller;
    ViewSizer metrics;
    int leftThreshold;
    int rightThreshold;

    public HorizontalFlingListener(FlashlightScreen controller) {
        this.controller = controller;
        // The thresholds are computed once here and never recomputed in this class.
        this.metrics = new ViewSizer(this.controller.activity);
        this.leftThreshold = this.metrics.percentWidth(25.0);
        this.rightThreshold = this.metrics.percentWidth(75.0);

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {

            // Flings with more than 250 of vertical drift are ignored; for example, a drift of 300
            // returns false at once.
            if (Math.abs(e1.getY() - e2.getY()) > 250) {
                return false;
            }
            // right to left swipe
            if (MainActivity.menuShown) {
                // With thresholds 200 and 600, a fling from x=150 to x=40 moves 110 > 10 and
                // starts at 150 <= 200, so the menu-shown branch calls switchFragments(true).
                if (e1.getX() - e2.getX() > 10 && e1.getX() <= leftThreshold) {
                    controller.switchFragments(true);
                    // left to right swipe
                } else if (e2.getX() - e1.getX() > 10 && e1.getX() >= rightThreshold) {
                    controller.switchFragments(true);
                }
            } else {
                // right to left swipe
                if (e1.getX() - e2.getX() > 10 && e1.getX() >= rightThreshold) {
                    // Menu hidden: a fling from x=650 to x=300 moves 350 and starts at 650 >= 600,
                    // so it calls switchFragments(false).
                    controller.switchFragments(false);
                    // left to right swipe
                } else if (e2.getX() - e1.getX() > 10 && e1.getX() <= leftThreshold) {
                    controller.switchFragments(false);
                }
            }
        } catch (Exception ex) {
        }
        // Returns false even after a switch, and any exception thrown inside the try is swallowed.
        return false;
    }
}
