/*
 * Timer task that dismisses the static splash dialog held by SplashAd once its scheduled delay has
 * elapsed.
 */
package wait.what.volume.booster.pro;

import java.util.TimerTask;

class DismissSplashTask extends TimerTask {
	final SplashAdListener splashAdListener;

	DismissSplashTask(SplashAdListener splashAdListener) {
		this.splashAdListener = splashAdListener;
	}

	@Override
	public void run() {
		SplashAd.splashDialog.dismiss();
	}
}
