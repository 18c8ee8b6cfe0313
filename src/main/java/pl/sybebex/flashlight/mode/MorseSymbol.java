/*
 * One run of equal levels from the audio decoder: kind 1 is tone and 0 is pause, duration its
 * length; a new symbol starts as kind 1 with duration 1.
 */
package pl.sybebex.flashlight.mode;

public class MorseSymbol {
    public int duration;
    public int kind;
    final MorseDetector owner;

    public MorseSymbol(MorseDetector eventDetector) {
        owner = eventDetector;
        this.duration = 1;
        this.kind = 1;
    }
}
