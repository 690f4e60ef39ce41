/*
 * Checks the material choices on the types screen. The first material is free and marks itself
 * chosen, and the second and third open lock dialogs. A completed reward video unlocks only its
 * own material, and the unlock holds in a fresh launch. A skipped video unlocks nothing.
 */
package com.garnetec.drawbylasersimulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {

    /**
     * Reads which drawable resource the lock image was made from: R.mipmap.lock while locked,
     * R.mipmap.empty once unlocked.
     */
    static int lockImage(MainActivity main, int lockId) {
        return shadowOf(((ImageView) main.findViewById(lockId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void woodIsFreeAndLockedMetalOpensOneDialog() {
        MainActivity main = Start.types();
        assertTrue(Start.shown(main, R.id.screen_types));
        assertEquals(1, Start.logged("FirebaseAnalytics", "screen screen_types"));
        Start.click(main, R.id.btn_types_1);
        assertTrue(Start.shown(main, R.id.accept_1));
        assertTrue(Start.shown(main, R.id.btn_next));

        Start.click(main, R.id.btn_types_2);
        // Tapping a locked material opens its dialog and leaves the earlier choice, wood, marked.
        assertTrue(main.dialogMetal.isShowing);
        assertTrue(Start.shown(main, R.id.accept_1));
        // performClick reaches the camera button even while the metal dialog is showing, yet no
        // second dialog is added.
        Start.click(main, R.id.btn_types_3);
        assertNull(main.getFragmentManager().findFragmentByTag("DIALOG_CAMERA"));
        assertSame(main.dialogMetal, main.getFragmentManager().findFragmentByTag("DIALOG_METAL"));
    }

    @Test
    public void rewardVideoUnlocksMetalForGood() {
        MainActivity main = Start.types();
        Start.click(main, R.id.btn_types_2);
        Start.click(main.dialogMetal.getView().findViewById(R.id.btn_video));
        assertFalse(main.dialogMetal.isShowing);
        assertEquals(R.mipmap.empty, lockImage(main, R.id.lock_2));
        assertEquals(R.mipmap.lock, lockImage(main, R.id.lock_3));

        // Once unlocked, the material is chosen directly and no dialog opens.
        Start.click(main, R.id.btn_types_2);
        assertTrue(Start.shown(main, R.id.accept_2));
        assertTrue(Start.shown(main, R.id.btn_next));
        assertFalse(main.dialogMetal.isShowing);

        // A fresh activity reads the unlock back from stored preferences, so it outlasts this
        // activity.
        assertEquals(R.mipmap.empty, lockImage(Start.launch(), R.id.lock_2));
    }

    @Test
    public void skippedVideoUnlocksNothing() {
        MainActivity main = Start.types();
        Start.click(main, R.id.btn_types_3);
        assertTrue(main.dialogCamera.isShowing);
        ((IUnityAdsListener) main.unityAdsListener).onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
        assertEquals(R.mipmap.lock, lockImage(main, R.id.lock_3));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.accept_3).getVisibility());
    }
}
