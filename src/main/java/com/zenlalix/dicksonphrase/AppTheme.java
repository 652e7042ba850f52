package com.zenlalix.dicksonphrase;

import android.app.Activity;
import android.widget.LinearLayout;

public class AppTheme {

	/**
	 * Shared by all callers. showInterstitial does nothing before loadInterstitial has run, or
	 * while interstitial.a() is false.
	 */
	private static com.google.android.gms.ads.h interstitial;

	public static final void showInterstitial() {
		if (interstitial != null && interstitial.a()) {
			interstitial.b();
		}

	}

	public static final void showBanner(Activity activity) {
		com.google.android.gms.ads.e_2 adView = new com.google.android.gms.ads.e_2(activity);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(com.google.android.gms.ads.d_2.g);
		((LinearLayout) activity.findViewById(R.id.advbottom)).addView(adView);
		com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2().a();
		adView.a(adRequest);
	}

	public static final void loadInterstitial(Activity activity) {
		interstitial = new com.google.android.gms.ads.h(activity);
		interstitial.a("ca-app-pub-0000000000000000/1111111111");
		interstitial.a(new com.google.android.gms.ads.a_2() {
			@Override
			public void c() {
				// Load the next interstitial.
				reloadInterstitial();
			}

			@Override
			public void a() {
				if (interstitial.a()) {
				}
			}

			@Override
			public void a(int p1) {
			}


		});
		com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2().a();
		interstitial.a(adRequest);
	}

	private static void reloadInterstitial() {
		com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2().a();
		interstitial.a(adRequest);
	}

}
