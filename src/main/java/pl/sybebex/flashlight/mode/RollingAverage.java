/*
 * Stores values newest first and averages all of them. With no values the result is 0/0, which for
 * doubles is NaN.
 */
package pl.sybebex.flashlight.mode;

import java.util.LinkedList;

class RollingAverage {
	final MorseDetector detector;
	LinkedList values;
	
	public RollingAverage(MorseDetector detector) {
		this.detector = detector;
		values = new LinkedList<Double>();
	}

	public void addValue(double newValue) {
		values.addFirst(newValue);
		if (values.size() > Integer.MAX_VALUE) {
			values.removeLast();
		}
	}

	public double average() {
		double avg = 0;
		for (Double d : (LinkedList<Double>) values) {
			avg += d;
		}
		return avg / values.size();
	}
	public void clear() {
		values.clear();
	}
}
