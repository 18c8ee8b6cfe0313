/*
 * Keeps the four most recent values, newest first, and averages them; BpmHistogram keeps one per
 * BPM bucket.
 */
package pl.sybebex.flashlight.mode;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import pl.sybebex.flashlight.control.Logger;

class SampleWindow {
    LinkedList values;
    final BpmDetector owner;

    public SampleWindow(BpmDetector bpmDetector) {
        owner = bpmDetector;
        values = new LinkedList();
    }

    public void add(double v) {
        values.addFirst(Double.valueOf(v));
        // Adding 1, 2, 3, 4, 5 leaves 5, 4, 3, 2, with an average of 3.5.
        if (values.size() > 4) {
            try {
                values.removeLast();
            } catch (NoSuchElementException e) {
                Logger.error(BpmDetector.TAG, "NO SUCH ELEMENT!");
            }
        }
    }

    public double average() {
        double sum = 0.0d;
        Iterator it = values.iterator();
        while (it.hasNext()) {
            sum += ((Double) it.next()).doubleValue();
        }
        // An empty window gives 0.0 / 0.0, which is NaN.
        return sum / ((double) values.size());
    }

    public void clear() {
        values.clear();
    }
}
