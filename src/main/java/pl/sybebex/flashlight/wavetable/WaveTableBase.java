package pl.sybebex.flashlight.wavetable;

import org.jtransforms.fft.DoubleFFT_1D;

/**
 * Forward real FFT done in place, handed on to JTransforms, with the result in FFTPACK's order:
 * Re0, Re1, Im1, Re2, Im2, ..., Re(n/2). The table is FFTPACK's 2n+15 work array; JTransforms
 * keeps its own plan, so the table is not filled.
 */
public class WaveTableBase {

	private DoubleFFT_1D fft;

	protected void initTable(int n, double[] table) {
		fft = new DoubleFFT_1D(n);
	}

	protected void transform(int n, double[] data, double[] table) {
		fft.realForward(data);
		// JTransforms puts Re(n/2) at index 1; FFTPACK puts it last.
		double nyquist = data[1];
		System.arraycopy(data, 2, data, 1, n - 2);
		data[n - 1] = nyquist;
	}
}
