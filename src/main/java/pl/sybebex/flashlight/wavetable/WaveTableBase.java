package pl.sybebex.flashlight.wavetable;

import org.jtransforms.fft.DoubleFFT_1D;

/**
 * Forward real FFT done in place, handed on to JTransforms. The table is FFTPACK's 2n+15 work
 * array; JTransforms keeps its own plan, so the table only marks that the size was set up.
 */
public class WaveTableBase {

	private DoubleFFT_1D fft;
	private int fftSize;

	protected void initTable(int n, double[] table) {
		fft = new DoubleFFT_1D(n);
		fftSize = n;
	}

	protected void transform(int n, double[] data, double[] table) {
		if (fft == null || fftSize != n) {
			initTable(n, table);
		}
		fft.realForward(data);
	}
}
