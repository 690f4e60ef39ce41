package com.garnetec.drawbylasersimulator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in its host: Robolectric launches SplashScreen as the launcher intent does and
 * follows it into MainActivity. Run alone by the README's start command; the tests start through it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static SplashScreen splash;
    static ActivityController<MainActivity> main;

    /** Robolectric's MediaPlayer plays a data source only once its media info is known. */
    static MainActivity launch() {
        // Each source lasts 500 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // MainActivity statics can outlive a test, so each launch resets them.
        MainActivity.actionCounter = 0;
        MainActivity.isInnerAds = false;
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garnetec.drawbylasersimulator");
        splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // This lets the stub ad load and the splash start MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity is built from the intent the splash started, as the system would build it.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** Launches with the camera permission granted and taps Start. */
    static MainActivity types() {
        // Start asks for the camera, and this grant lets it open the types screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = launch();
        click(activity, R.id.btn_start);
        return activity;
    }

    static void click(MainActivity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps, then lets the main looper run what the tap posted, as between a user's taps. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    static long logged(String tag, String text) {
        // This counts log lines that contain the text, so a longer message also matches.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void start() {
        MainActivity activity = launch();
        TextView splashText = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("SplashScreen: " + splashText.getText());
        System.out.println("MainActivity, screen_start shown: " + shown(activity, R.id.screen_start) + ", buttons: "
                + ((TextView) activity.findViewById(R.id.btn_start)).getText() + ", "
                + ((TextView) activity.findViewById(R.id.btn_more)).getText());
    }
}
