/*
 * Drives the game screen's drawing layer with made-up touches and reads its rendered pixels.
 * Native graphics mode makes those colours real. The tests cover three paths: burning wood while
 * the laser sound follows the finger and the activity's teardown, camera mode unlocked by video
 * with red lines over a running preview and the camera released, and camera mode without a camera.
 */
package com.garnetec.drawbylasersimulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaserTest {

    /**
     * Each event is obtained fresh, with down time and event time both now and y fixed at 100, so
     * every drag runs along the row y = 100. dispatchTouchEvent routes the event to onTouchEvent
     * as a real touch would.
     */
    static LotteryLayer touch(MainActivity main, int action, float x) {
        LotteryLayer layer = main.lotteryLayer;
        long now = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
        return layer;
    }

    /**
     * On the move the layer draws from x 20 to 150, and on the up it draws a zero-length line at
     * 150. With the 30-pixel round stroke, the path covers y 85 to 115 between x 5 and 165, so
     * (80, 100) lies on it and (80, 200) does not.
     */
    static void drag(MainActivity main) {
        touch(main, MotionEvent.ACTION_DOWN, 20);
        touch(main, MotionEvent.ACTION_MOVE, 150);
        touch(main, MotionEvent.ACTION_UP, 150);
    }

    /** What the layer shows: its background under its bitmap. */
    static Bitmap shown(LotteryLayer layer) {
        Bitmap shown = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the view's background first and then onDraw, so a pixel cleared in the
        // bitmap reads as the background colour.
        layer.draw(new Canvas(shown));
        return shown;
    }

    /** Camera mode, unlocked through its dialog's reward video. */
    static MainActivity camera() {
        // The first tap on the locked third material opens its dialog, and the video button's
        // reward unlocks it. The second tap, on a now unlocked material, selects it.
        MainActivity main = Start.types();
        Start.click(main, R.id.btn_types_3);
        Start.click(main.dialogCamera.getView().findViewById(R.id.btn_video));
        Start.click(main, R.id.btn_types_3);
        return main;
    }

    @Test
    public void dragBurnsWoodWhileLaserSounds() {
        MainActivity main = Start.types();
        Start.click(main, R.id.btn_types_1);
        Start.click(main, R.id.btn_next);
        assertTrue(Start.shown(main, R.id.screen_game));
        LotteryLayer layer = touch(main, MotionEvent.ACTION_DOWN, 20);
        // The player starts on ACTION_DOWN and pauses only on ACTION_UP, so it must still be
        // playing between them.
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        touch(main, MotionEvent.ACTION_MOVE, 150);
        touch(main, MotionEvent.ACTION_UP, 150);
        assertFalse(MainActivity.mediaPlayer.isPlaying());

        // The on-path pixel must show the colour under the bitmap, while the pixel 100 rows below
        // keeps the material's own colour.
        assertEquals(Color.rgb(255, 122, 0), shown(layer).getPixel(80, 100));
        assertEquals(Color.rgb(139, 90, 43), shown(layer).getPixel(80, 200));

        // A finger left down when the activity pauses must not keep the sound playing. After
        // destroy, the static player is null.
        touch(main, MotionEvent.ACTION_DOWN, 20);
        Start.main.pause();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        Start.main.stop().destroy();
        assertNull(MainActivity.mediaPlayer);
    }

    @Test
    public void cameraPreviewsUnderRedLinesAndIsReleasedOnBack() {
        // Robolectric has no camera until one is declared. The camera feature, a camera at index 0
        // and its continuous-picture focus mode are all set before launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(Camera.open(0).getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        MainActivity main = camera();
        Start.click(main, R.id.btn_types_2);
        Start.click(main, R.id.btn_next);
        CameraPreview preview = (CameraPreview) main.mFrame.getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        // The fake holder never creates a surface by itself. Each registered callback, the preview
        // among them, is told of creation by hand, and that is what starts the preview.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())
            callback.surfaceCreated(holder);
        Camera camera = main.mCamera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, camera.getParameters().getFocusMode());

        drag(main);
        LotteryLayer layer = main.lotteryLayer;
        // In camera mode the line is red, and pixels off the path are fully transparent (0), so
        // whatever lies under the layer shows through.
        assertEquals(Color.RED, shown(layer).getPixel(80, 100));
        assertEquals(0, shown(layer).getPixel(80, 200));

        // Back must release the camera and take the old preview out of mFrame.
        main.onBackPressed();
        assertTrue(shadowOf(camera).isReleased());
        assertNotSame(preview, main.mFrame.getChildAt(0));
        // Entering the game again opens a new camera, and the activity's teardown must release
        // that one too.
        Start.click(main, R.id.btn_next);
        Start.main.pause().stop().destroy();
        assertTrue(shadowOf(main.mCamera).isReleased());
    }

    @Test
    public void noCameraToastsAndStillOpensGame() {
        // With no camera declared there is nothing to open. The game screen still appears after
        // the toast.
        MainActivity main = camera();
        Start.click(main, R.id.btn_next);
        assertEquals("Opening camera failed", ShadowToast.getTextOfLatestToast());
        assertTrue(Start.shown(main, R.id.screen_game));
    }
}
