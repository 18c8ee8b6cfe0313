/*
 * Runs once per second on TimerFlashlight's executor. While the timer runs, it takes one second
 * off, shows the seconds left and stops the timer at zero.
 */
package pl.sybebex.flashlight.mode;

class CountdownTask implements Runnable {

	final TimerFlashlight worker;

	CountdownTask(TimerFlashlight worker) {
		this.worker = worker;
	}

	@Override
	public void run() {
		if (worker.isRunning()) {
			worker.remainingMillis -= 1000;
			worker.refreshTimeLeft((int) worker.remainingMillis / 1000);
			if (worker.remainingMillis <= 0) {
				worker.remainingMillis = 0;
				worker.refreshTimeLeft((int) worker.remainingMillis);
				worker.stop();
			}
		}
	}
}
