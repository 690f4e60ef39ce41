/*
 * Checks the splash screen's two ways into MainActivity, along with portrait orientation,
 * fullscreen and keep-screen-on. When an interstitial loads, it is shown once and the splash
 * finishes, and five more seconds start nothing further, because Start.launch has already taken
 * the one started activity. When no ad arrives, MainActivity starts at exactly five seconds and no
 * ad is shown.
 */
package com.garnetec.drawbylasersimulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashShowsLoadedAdThenOpensMainOnce() {
        assertNotNull(Start.launch());
        SplashScreen splash = Start.splash;
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
        int flags = splash.getWindow().getAttributes().flags;
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(1, Start.logged("InterstitialAd", "show"));
        assertTrue(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashOpensMainAfterFiveSecondsWithoutAd() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // No ad arrives: the listener never hears of one.
        splash.mInterstitialAd.setAdListener(new AdListener() {});
        // Idling 4999 ms and then 1 ms pins the start to exactly the 5000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Start.logged("InterstitialAd", "show"));
    }
}
