package wait.what.volume.booster.pro;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import java.util.Timer;

/**
 * The splash dialog stays up until the ad either loads or fails to load.
 */
class SplashAdListener extends AdListener {
	final SplashAd splash;

	SplashAdListener(SplashAd splash) {
		this.splash = splash;
	}

	@Override
	public void onAdClosed() {
		// Code to be executed when the interstitial ad is closed.
		super.onAdClosed();
		Log.v("TAG", "onAdClosed");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Code to be executed when an ad request fails.
		Log.v("TAG", "onAdFailedToLoad");
		// A failed load ends the splash at once, with no retry, so the app goes on without the
		// interstitial.
		SplashAd.splashDialog.dismiss();
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdLeftApplication() {
		// Code to be executed when the user has left the app.
		Log.v("TAG", "onAdLeftApplication");
		super.onAdLeftApplication();
	}

	@Override
	public void onAdLoaded() {
		// Code to be executed when an ad finishes loading.
		Log.v("TAG", "onAdLoaded");
		super.onAdLoaded();
		SplashAd.interstitialAd.show();
		// Dismiss the splash dialog shortly after the interstitial is shown.
		SplashAd.timer = new Timer();
		SplashAd.timer.schedule(new DismissSplashTask(this), 100);
	}

	@Override
	public void onAdOpened() {
		// Code to be executed when the ad is displayed.
		Log.v("TAG", "onAdOpened");
		super.onAdOpened();
	}
}
