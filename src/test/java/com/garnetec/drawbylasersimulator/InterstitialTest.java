/*
 * Counts the interstitial's "show" log lines across a walk through the screens. Launch gives one,
 * entering the game gives a second, and backing from types to start gives a third. After a second
 * Start, Back leaves the count at three, and instead the dialog tagged "tag", main.dial, is
 * showing.
 */
package com.garnetec.drawbylasersimulator;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void forwardMovesShowGoogleAdAndBackMovesAlternateWithInnerAd() {
        MainActivity main = Start.types();
        assertEquals(1, Start.logged("InterstitialAd", "show"));
        Start.click(main, R.id.btn_types_1);
        Start.click(main, R.id.btn_next);
        assertEquals(2, Start.logged("InterstitialAd", "show"));

        Start.click(main, R.id.btn_back_1);
        Start.click(main, R.id.btn_back);
        assertEquals(3, Start.logged("InterstitialAd", "show"));
        // No fragment is tagged "tag" yet, so the third show came from the interstitial alone.
        assertNull(main.getFragmentManager().findFragmentByTag("tag"));

        Start.click(main, R.id.btn_start);
        Start.click(main, R.id.btn_back);
        assertEquals(3, Start.logged("InterstitialAd", "show"));
        assertSame(main.dial, main.getFragmentManager().findFragmentByTag("tag"));
    }
}
