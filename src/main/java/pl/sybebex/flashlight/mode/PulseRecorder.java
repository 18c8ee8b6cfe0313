/*
 * Collects per-frame integer levels for a MorseDetector and run-length encodes them into
 * MorseSymbol objects, each with a kind and a duration counted in frames. Every method is
 * synchronized, so frames can be added on one thread while another groups them.
 */
package pl.sybebex.flashlight.mode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PulseRecorder {
	
	final MorseDetector detector;
	public PulseRecorder(MorseDetector detector) {
		this.detector = detector;
		this.levels = new ArrayList();
	}
	ArrayList levels;

	public synchronized void addLevel(int level) {
		levels.add(level);
	}

	public synchronized void clear() {
		levels.clear();
	}
	
	/**
	 * Example: levels 1,1,0,0,0,1 give (1,2),(0,3),(1,1). An empty recorder gives an empty list.
	 */
	public synchronized List groupLevels() {
		LinkedList pulses = new LinkedList<MorseSymbol>();
		
		if (levels.size() <= 0) return pulses;
		
		MorseSymbol p = new MorseSymbol(detector);
		// Starts at 0 because the loop also counts the first level.
		p.duration = 0;
		if ((Integer) levels.get(0) == 1) {
			p.kind = 1;
		} else {
			p.kind = 0;
		}
		
		for (Integer l : (ArrayList<Integer>) levels) {
			if (l == p.kind) {
				p.duration++;
				// split runs of level 0 longer than 30
				// into separate symbols
				if (p.kind == 0
					&& p.duration > 30) {
						// So 35 zeros give (0,31) then (0,4), and a list ending in exactly 31
						// zeros also gets a final (0,0).
						pulses.add(p);
						p = new MorseSymbol(detector);
						p.kind = l;
						// this frame is already counted in the closed run
						p.duration = 0;
				}
			} else {
				pulses.add(p);
				p = new MorseSymbol(detector);
				p.kind = l;
				p.duration = 1;
			}
		}
		pulses.add(p);
		return pulses;
	}
}
