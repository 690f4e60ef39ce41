/*
 * Checks the start screen and the moves between screens. The start screen must be landscape and
 * fullscreen and log its screen. More must play the click sound, log an event and open the store
 * app, falling back to the web page. Start must request the camera permission. Back must walk from
 * game to types to start until the activity finishes.
 */
package com.garnetec.drawbylasersimulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void startScreenTapsPlayClickAndLogEvents() {
        MainActivity main = Start.launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(Start.shown(main, R.id.screen_start));
        assertEquals(1, Start.logged("FirebaseAnalytics", "screen screen_start"));

        Start.click(main, R.id.btn_more);
        // main.sp is the activity's SoundPool, and the click sound it must have played is raw
        // resource click_2.
        assertTrue(shadowOf(main.sp).wasResourcePlayed(R.raw.click_2));
        assertEquals(1, Start.logged("FirebaseAnalytics", "item_name=btn_more"));
    }

    @Test
    public void startRequestsPermissionAndOpensTypesOnlyWhenGranted() {
        MainActivity main = Start.launch();
        Start.click(main, R.id.btn_start);
        // Without a granted permission, Start asks for the camera with request code 69. The types
        // screen opens only once a grant comes back through onRequestPermissionsResult.
        assertEquals(69, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};

        // A denial and an empty result, which Android delivers when the request is interrupted,
        // both leave the start screen up.
        main.onRequestPermissionsResult(69, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(Start.shown(main, R.id.screen_start));
        main.onRequestPermissionsResult(69, new String[0], new int[0]);
        assertTrue(Start.shown(main, R.id.screen_start));

        main.onRequestPermissionsResult(69, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Start.shown(main, R.id.screen_types));
    }

    @Test
    public void moreOpensStoreAppOrElseWeb() {
        MainActivity main = Start.launch();
        Start.click(main, R.id.btn_more);
        // By default Robolectric does not check that an intent resolves, so the first tap starts
        // the store app address.
        assertEquals(main.getString(R.string.market_app), shadowOf(main).getNextStartedActivity().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(R.string.market_web)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // From here on, only the web intent resolves, and checkActivities makes starting any other
        // intent fail. The store app intent therefore fails, and More must fall back to the web
        // address.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(main.getApplication()).checkActivities(true);
        Start.click(main, R.id.btn_more);
        assertEquals(main.getString(R.string.market_web), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backGoesGameToTypesToStartThenLeaves() {
        MainActivity main = Start.types();
        Start.click(main, R.id.btn_types_1);
        Start.click(main, R.id.btn_next);
        // The system back from the game returns to the types screen.
        main.onBackPressed();
        assertTrue(Start.shown(main, R.id.screen_types));
        assertFalse(main.findViewById(R.id.screen_game).isShown());

        Start.click(main, R.id.btn_types_1);
        // btn_back from types goes to start and clears the selection, hiding accept_1 and btn_next
        // again.
        Start.click(main, R.id.btn_back);
        assertTrue(Start.shown(main, R.id.screen_start));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.accept_1).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_next).getVisibility());
        // The count of two means the system back from the game is logged as btn_back, the same as
        // the button tap.
        assertEquals(2, Start.logged("FirebaseAnalytics", "item_name=btn_back"));

        Start.click(main, R.id.btn_start);
        Start.click(main, R.id.btn_types_1);
        Start.click(main, R.id.btn_next);
        // btn_back_1, the game screen's own back button, returns to types without finishing the
        // activity.
        Start.click(main, R.id.btn_back_1);
        assertTrue(Start.shown(main, R.id.screen_types));
        assertFalse(main.isFinishing());

        // From types, one back returns to start, and a second back from start finishes the
        // activity.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
