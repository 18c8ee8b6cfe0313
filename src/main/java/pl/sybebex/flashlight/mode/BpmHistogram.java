/*
 * Scores tempo candidates: each BPM value keys a SampleWindow holding its four latest scores.
 * dominantBpm returns the key with the highest average and peakScore returns that average.
 * Comparisons are strict, so on equal averages the first entry in HashMap iteration order wins.
 * With no buckets, or no average above zero, dominantBpm gives 0 and peakScore 0.0.
 */
package pl.sybebex.flashlight.mode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class BpmHistogram {
    HashMap buckets;
    final BpmDetector owner;

    public BpmHistogram(BpmDetector bpmDetector) {
        owner = bpmDetector;
        buckets = new HashMap();
    }

    public void clear() {
        buckets.clear();
    }

    public void addSample(int bpm, double peakLen) {
        // A new bucket always gets its first score at once, so no bucket is left empty and no
        // bucket's average comes from an empty window.
        SampleWindow bucket = (SampleWindow) buckets.get(Integer.valueOf(bpm));
        if (bucket == null) {
            bucket = new SampleWindow(owner);
            bucket.add(peakLen);
            buckets.put(Integer.valueOf(bpm), bucket);
            return;
        }
        bucket.add(peakLen);
        buckets.put(Integer.valueOf(bpm), bucket);
    }

    public int dominantBpm() {
        int dominantKey = 0;
        double maxValue = 0.0d;
        for (Map.Entry pairs : (Set<Map.Entry>) this.buckets.entrySet()) {
            if (((SampleWindow) pairs.getValue()).average() > maxValue) {
                maxValue = ((SampleWindow) pairs.getValue()).average();
                dominantKey = ((Integer) pairs.getKey()).intValue();
            }
        }
        return dominantKey;
    }

    public double peakScore() {
        double peakScore = 0.0d;
        for (Map.Entry pairs : (Set<Map.Entry>) this.buckets.entrySet()) {
            if (((SampleWindow) pairs.getValue()).average() > peakScore) {
                peakScore = ((SampleWindow) pairs.getValue()).average();
            }
        }
        return peakScore;
    }
}
