/*
 * Shows ads through the Google Mobile Ads classes: a smart banner appended to the activity's
 * bottom container, and one interstitial kept in a static field. loadInterstitial must run before
 * showInterstitial has anything to show. After each interstitial closes, its listener requests the
 * next ad into the same object, so a later show call can display it once it has loaded.
 */
package com.zenlalix.dicksonphrase;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {

	/**
	 * Shared by all callers. showInterstitial does nothing before loadInterstitial has run, or
	 * while interstitial.isLoaded() is false.
	 */
	private static InterstitialAd interstitial;

	public static final void showInterstitial() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}

	}

	/**
	 * Each call builds a new AdView and appends it to the LinearLayout with id advbottom, so two
	 * calls on one activity add two banners. The activity's layout must contain that view, or the
	 * cast or addView call throws.
	 */
	public static final void showBanner(Activity activity) {
		AdView adView = new AdView(activity);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.SMART_BANNER);
		((LinearLayout) activity.findViewById(R.id.advbottom)).addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Replaces any earlier interstitial, so the static field then belongs to this activity.
	 */
	public static final void loadInterstitial(Activity activity) {
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Load the next interstitial.
				reloadInterstitial();
			}

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}


		});
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * Reuses the same InterstitialAd object. It is only reached from onAdClosed, so
	 * loadInterstitial has already set the field.
	 */
	private static void reloadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

}
