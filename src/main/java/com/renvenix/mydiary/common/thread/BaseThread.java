package com.renvenix.mydiary.common.thread;

/**
 * Base of the app's worker threads. isRun is true from construction until threadStop, which also
 * interrupts a sleep so the thread can skip its remaining work.
 */
public class BaseThread extends Thread {

	public volatile boolean isRun = true;

	public void threadStop() {
		isRun = false;
		interrupt();
	}
}
