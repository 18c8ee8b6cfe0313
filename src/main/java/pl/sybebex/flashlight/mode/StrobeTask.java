/*
 * Executor callback that advances the strobe by one tick while its worker runs.
 */
package pl.sybebex.flashlight.mode;

class StrobeTask implements Runnable {

	final StrobeFlashlight worker;

	StrobeTask(StrobeFlashlight worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		if (worker.isRunning()) {
			worker.tick();
		}
	}
}
