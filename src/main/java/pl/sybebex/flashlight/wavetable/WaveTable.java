package pl.sybebex.flashlight.wavetable;

/**
 * Holds the precomputed table for a transform of a fixed size. Every array passed to setData must
 * have exactly that many samples.
 */
public class WaveTable extends WaveTableBase {

	private int size;
	private double thetable[];
	public double length;
	
	/**
	 * Constructor to create WaveTable
	 * @param theSize : Size of the wave.
	 */
	public WaveTable (int theSize){ 
		size = theSize;
		length = theSize;
		// The table is sized 2*size+15 doubles, e.g. 527 for a size of 256. initTable fills it
		// before any transform runs.
		if ( thetable == null
			|| thetable.length != size*2+15 ) {
			thetable = new double [size * 2 + 15];
		}
		initTable(size, thetable);
	}
	
	/**
	 * Fill the wave table with samples.
	 * @param data : Array of data
	 * @throws IllegalArgumentException if the wave size is not equal to WaveTable's size
	 */
	public void setData(double[] data){
		// Only an exact length match is accepted, so callers must frame samples to the table size
		// before calling.
		if (data.length != size) throw new IllegalArgumentException(
				"The length of data can not match that of the wavetable");
		transform(size,data,thetable);
	}
}
