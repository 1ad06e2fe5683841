/*
 * Shows a full-screen, non-cancelable splash dialog while a Google Mobile Ads interstitial loads.
 * The ad, dialog and timer live in static fields that SplashAdListener and DismissSplashTask read,
 * so each new construction replaces them. The constructor shows the dialog only when a network is
 * connected, attaches the listener, then requests the ad, whose callbacks close the dialog.
 */
package wait.what.volume.booster.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;

public class SplashAd {
	public static InterstitialAd interstitialAd; 
	private static Activity activity;
	private ViewGroup container = null;
	static Timer timer;
	public static Dialog splashDialog; 
	public SplashAd(Activity activity, ViewGroup container) {
		SplashAd.activity = activity;
		this.container = container;
		interstitialAd = new InterstitialAd(SplashAd.activity);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		splashDialog = new Dialog(SplashAd.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		splashDialog.setContentView(R.layout.splash);
		splashDialog.setCancelable(false);
		if (this.isNetworkAvailable()) {
			splashDialog.show();
		}
		interstitialAd.setAdListener(new SplashAdListener(this));
		loadAd();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		// A null active network, as when there is no connection, yields false without calling
		// isConnected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


	private static void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
}
