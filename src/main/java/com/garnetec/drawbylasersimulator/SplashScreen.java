/*
 * Shows a launch interstitial, then opens MainActivity and finishes. An ad load and a 5-second
 * timer race, and whichever comes first sets started so the other does nothing. If the ad wins,
 * MainActivity opens when the ad is closed. If the timer wins, MainActivity opens at once and a
 * later ad load is ignored. Pending timer callbacks are removed on destroy so the timer cannot
 * open MainActivity after the splash is gone.
 */
package com.garnetec.drawbylasersimulator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    boolean started;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Multidex
        MultiDex.install(this);
        //Full Screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Registers the tester device id so ad requests from that device are served as test ads.
        adRequestBuilder.addTestDevice(getString(R.string.tester_id));

        AdRequest adRequest = adRequestBuilder.build();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.banner_inter));
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Shows the ad only if the timer has not already opened MainActivity.
                if (!started) {
                    started = true;
                    mInterstitialAd.show();
                }
            }


            @Override
            public void onAdClosed() {
                // Reached only after the ad was shown, so the timer has already been blocked by
                // started.
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }
        });
        mInterstitialAd.loadAd(adRequest);
        // Fallback that opens MainActivity after 5000 ms if no ad has loaded by then.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!started) {
                    started = true;
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    finish();
                }
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending timer so it cannot start MainActivity after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
