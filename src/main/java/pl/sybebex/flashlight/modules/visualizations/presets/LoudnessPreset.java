/*
 * Particle system that turns audio loudness into bursts: onAudioData averages the samples and
 * spawns 0, 1, 2 or 5 particles from an emitter at the origin. onTick does nothing, so spawning
 * follows the audio data alone.
 */
package pl.sybebex.flashlight.modules.visualizations.presets;

import pl.sybebex.flashlight.control.Logger;
import pl.sybebex.flashlight.modules.visualizations.ParticleEmitter;
import pl.sybebex.flashlight.modules.visualizations.ParticleSystem;
import pl.sybebex.flashlight.modules.visualizations.VisualizationEngine;
import pl.sybebex.flashlight.modules.visualizations.source.ConstantColorSource;
import pl.sybebex.flashlight.modules.visualizations.positions.FixedPosition;

public class LoudnessPreset extends ParticleSystem{
    ParticleEmitter emitter;

    public LoudnessPreset(VisualizationEngine engine) {
        super(engine);

        emitter = new ParticleEmitter(new FixedPosition(0, 0), new ConstantColorSource(0, 1, 1, 1f), engine.getTextures().alphaCircle);
        emitter.setEmitRateMin(0);
        emitter.setEmitRateMax(0);
        emitter.setSpeedMin(20);
        emitter.setSpeedMax(27);
        emitter.setLifeMin(1);
        emitter.setLifeMax(1);
        emitter.setSizeMin(0.5f);
        emitter.setSizeMax(2f);

        addEmitter(emitter);

    }

    @Override
    public void onTick() {
    }

    @Override
    public void onAudioData(double[] data) {


        double sum = 0;
        for(double measure :  data){
            // Logs every sample at info level, once per sample on each call.
            Logger.info("dataPart", measure+"");
            sum += measure;
        }

        // An empty array gives 0/0, which is NaN; every comparison below is then false and nothing
        // spawns.
        double avg = sum / data.length;
        
        // Thresholds are checked from highest to lowest: an average of 0.0015 fails 0.002, passes
        // 0.001 and spawns 2; anything at or below 0.0005 spawns none.
        if(avg > 0.002) {
            emitter.spawnBatch(5);
        }
        else if(avg > 0.001) {
            emitter.spawnBatch(2);
        }
        else if(avg > 0.0005) {
            emitter.spawnBatch(1);
        }

        Logger.verbose("AverageLoudness", "Avg:"+avg);

    }
}
