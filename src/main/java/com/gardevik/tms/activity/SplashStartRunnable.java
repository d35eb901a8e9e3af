/*
 * Posted task that moves the splash screen on by calling its goToStartPage method.
 */
package com.gardevik.tms.activity;

class SplashStartRunnable implements Runnable {

	final SplashActivity activity;

	SplashStartRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.goToStartPage();
	}
}
