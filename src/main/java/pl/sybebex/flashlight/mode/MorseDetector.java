/*
 * Worker that listens for Morse code. start launches a MorseAudioTask on this detector, and stop
 * cancels it and clears the pulse recorder and both rolling averages. The detector holds mono
 * 16-bit PCM settings, the pulse recorder, energy and noise averages, and a 256-size WaveTable
 * built by prepare. It reports to two handlers with Message objects: what 3 carries a sample frame
 * under "data", 1 a detected string under "detected", and 2 a decoded string under "decoded".
 * morseToChar turns one dot-dash group into a character.
 */
package pl.sybebex.flashlight.mode;

import android.content.Context;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import pl.sybebex.flashlight.wavetable.WaveTable;

public class MorseDetector extends Worker {
	private static final String TAG = MorseDetector.class.getSimpleName();
	
	int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	double[] buffer;
	MorseAudioTask decodeTask;
	
	/**
	 * Set by FlashlightManager and may stay null; the send methods then drop the message.
	 */
	Handler uiHandler;
	Handler resultHandler;
	/**
	 * Counts frames passed to sendSamples with a non-null handler; only every fourth one is sent.
	 */
	private int frameCounter = 0;
	
	WaveTable waveTable;
	
	/**
	 * True from start until stop.
	 */
	boolean decoding = false;

	PulseRecorder pulses = new PulseRecorder(this);
	RollingAverage energyAverage = new RollingAverage(this);
	RollingAverage noiseAverage = new RollingAverage(this);
	
	@Override
	public void prepare() {
			// Builds only the wave table, and builds a new one on every prepare.
			waveTable = new WaveTable(256);
	}

	@Override
	 
	public boolean stop() {
		decoding = false;
		if (decodeTask != null) {
			decodeTask.cancel(true);
		}
		// Clearing after the cancel means the next start begins with no pulses or average values
		// from this run.
		clearBuffers();
		return true;
	}

	@Override
	public boolean start() {
		decoding = true;
		// Each start creates a fresh task and replaces the reference that stop will cancel.
		decodeTask = new MorseAudioTask(this);
		decodeTask.execute();
		return true;
	}

	/**
	 * Has nothing to free, because stop already clears the buffers.
	 */
	@Override
	public void release() {
		
	}
	
	public MorseDetector(Context context) {
		super(context);
	}
	
	@Override
	public void setUiHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}

	@Override
	public void setResultHandler(Handler resultHandler) {
		this.resultHandler = resultHandler;
	}
	
	private void clearBuffers() {
		pulses.clear();
		energyAverage.clear();
		noiseAverage.clear();
	}

	void sendSamples(double[] samples, Handler handler) {
		// very crude way of decimating; a frame for no handler is not counted, or the other
		// handler's frames would be skipped
		if (handler == null) return;
		// Example: with the counter at 0 the frame is sent, at 1 to 3 frames are skipped, and at 4
		// one is sent again; the counter rises in both branches.
		if (frameCounter % 4 != 0) {
			frameCounter++;
		} else {
			frameCounter++;
			Message response = new Message();
			Bundle b = new Bundle();
			b.putDoubleArray("data", samples);
			response.setData(b);
			response.what = 3;
			handler.sendMessage(response);
		}
	}

	/**
	 * Builds the message even without a handler and then drops it when handler is null.
	 */
	void sendDetected(String s, Handler handler) {
		Message response = new Message();
		Bundle b = new Bundle();
		b.putString("detected", s);
		response.setData(b);
		response.what = 1;
		if (handler!=null) handler.sendMessage(response);
	}
	/**
	 * Declared final, unlike sendDetected, so subclasses cannot change how decoded text is
	 * delivered.
	 */
	final void sendDecoded(String s, Handler handler) {
		Message response = new Message();
		Bundle b = new Bundle();
		b.putString("decoded", s);
		response.setData(b);
		response.what = 2;
		if (handler!=null) handler.sendMessage(response);
	}

	/**
	 * Every check runs and the last match sets out. Case does not matter for dots and dashes, so
	 * matching is exact. An unknown group returns an empty string. Example: "-.-" gives "k".
	 */
	String morseToChar(String morse) {
		// In a perfect and polite world, this would be a nice HashMap rather
		// than a long list of ifs...
		String out = "";
		if (morse.equalsIgnoreCase(".-")) out = "a";
		if (morse.equalsIgnoreCase("-...")) out = "b";
		if (morse.equalsIgnoreCase("-.-.")) out = "c";
		if (morse.equalsIgnoreCase("-..")) out = "d";
		if (morse.equalsIgnoreCase(".")) out = "e";
		if (morse.equalsIgnoreCase("..-.")) out = "f";
		if (morse.equalsIgnoreCase("--.")) out = "g";
		if (morse.equalsIgnoreCase("....")) out = "h";
		if (morse.equalsIgnoreCase("..")) out = "i";
		if (morse.equalsIgnoreCase(".---")) out = "j";
		if (morse.equalsIgnoreCase("-.-")) out = "k";
		if (morse.equalsIgnoreCase(".-..")) out = "l";
		if (morse.equalsIgnoreCase("--")) out = "m";
		if (morse.equalsIgnoreCase("-.")) out = "n";
		if (morse.equalsIgnoreCase("---")) out = "o";
		if (morse.equalsIgnoreCase(".--.")) out = "p";
		if (morse.equalsIgnoreCase("--.-")) out = "q";
		if (morse.equalsIgnoreCase(".-.")) out = "r";
		if (morse.equalsIgnoreCase("...")) out = "s";
		if (morse.equalsIgnoreCase("-")) out = "t";
		if (morse.equalsIgnoreCase("..-")) out = "u";
		if (morse.equalsIgnoreCase("...-")) out = "v";
		if (morse.equalsIgnoreCase(".--")) out = "w";
		if (morse.equalsIgnoreCase("-..-")) out = "x";
		if (morse.equalsIgnoreCase("-.--")) out = "y";
		if (morse.equalsIgnoreCase("--..")) out = "z";
		if (morse.equalsIgnoreCase("-----")) out = "0";
		if (morse.equalsIgnoreCase(".----")) out = "1";
		if (morse.equalsIgnoreCase("..---")) out = "2";
		if (morse.equalsIgnoreCase("...--")) out = "3";
		if (morse.equalsIgnoreCase("....-")) out = "4";
		if (morse.equalsIgnoreCase(".....")) out = "5";
		if (morse.equalsIgnoreCase("-....")) out = "6";
		if (morse.equalsIgnoreCase("--...")) out = "7";
		if (morse.equalsIgnoreCase("---..")) out = "8";
		if (morse.equalsIgnoreCase("----.")) out = "9";
		if (morse.equalsIgnoreCase(".-.-.-")) out = ".";
		if (morse.equalsIgnoreCase("--..--")) out = ",";
		if (morse.equalsIgnoreCase("..--..")) out = "?";
		if (morse.equalsIgnoreCase("---...")) out = ":";
		if (morse.equalsIgnoreCase("-....-")) out = "-";
		if (morse.equalsIgnoreCase(".--.-.")) out = "@";
		if (morse.equalsIgnoreCase(".-.-")) out = "\u0105";
		if (morse.equalsIgnoreCase("-.-..")) out = "\u0107";
		if (morse.equalsIgnoreCase("..-..")) out = "\u0119";
		if (morse.equalsIgnoreCase("..-..")) out = "\u00e9";
		if (morse.equalsIgnoreCase(".-..-")) out = "\u0142";
		if (morse.equalsIgnoreCase("--.--")) out = "\u0144";
		if (morse.equalsIgnoreCase("---.")) out = "\u00f3";
		if (morse.equalsIgnoreCase("...-...")) out = "\u015b";
		if (morse.equalsIgnoreCase("--..-.")) out = "\u017c";
		if (morse.equalsIgnoreCase("--..-")) out = "\u017a";
		if (morse.equalsIgnoreCase(".----.")) out = "'";
		if (morse.equalsIgnoreCase(".-..-.")) out = "\"";
		if (morse.equalsIgnoreCase("..--.-")) out = "_";
		if (morse.equalsIgnoreCase("-.-.-.")) out = ";";
		if (morse.equalsIgnoreCase("-.-.--")) out = "!";
		if (morse.equalsIgnoreCase(".-.-.")) out = "+";
		if (morse.equalsIgnoreCase("-..-.")) out = "/";
		if (morse.equalsIgnoreCase("-.--.")) out = "(";
		if (morse.equalsIgnoreCase("-.--.-")) out = ")";
		if (morse.equalsIgnoreCase("-...-")) out = "=";
		return out;
	}
}
