package com.garnetec.drawbylasersimulator;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial shown between screens. A closed ad loads the next one.
 */
public class GoogleAd {

    InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    public GoogleAd(Activity activity) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(activity.getString(R.string.tester_id));
        adRequest = adRequestBuilder.build();

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.banner_inter));
        // An interstitial can be shown only once, so each close loads the next one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequest);
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad when one has loaded, else asks for one.
     */
    public void showInterstitial(int id) {
        // When no ad has loaded, nothing shows now, but a later call may find this request loaded.
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
        else
            mInterstitialAd.loadAd(adRequest);
    }
}
