/*
 * Runs the whole app on one activity. It switches between three screens (start, material types and
 * game) and drives a drawing layer that can sit over a camera preview. Clicks and back presses go
 * through onClick and onBackPressed, which count actions in the shared static actionCounter so
 * that showMixInterstitial can decide when to show an ad. Picking a material goes through
 * showGame, which either opens a lock dialog or stores the choice in static fields that startGame
 * reads later. Unlock state lives in DataKeeper, keyed by the lock view's id. A Unity ad that
 * finishes without being skipped writes it, and initLocks reads it.
 */
package com.garnetec.drawbylasersimulator;

import android.Manifest;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.appache.appacheads.AdsDialogOld;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.properties.ClientProperties;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that comes back in onRequestPermissionsResult, where it identifies the camera
     * request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 69;
    private static final String TAG = MainActivity.class.getSimpleName();

    FirebaseAnalytics mFirebaseAnalytics;
    LotteryLayer lotteryLayer;
    ButtonView btnNext;
    ImageView[] accept;
    DataKeeper dataKeeper;
    AdsDialogOld dial;
    GoogleAd googleAd;
    Dialog dialogCamera, dialogMetal;

    Camera mCamera;
    CameraPreview preview;
    FrameLayout mFrame;

    static float prevX, prevY, x, y;
    /**
     * Set by showGame. startGame reads the material and background, and the Unity ad listener
     * unlocks currentLockId.
     */
    static int currentMaterialMipmapId, currentBgColor, currentLockId;
    /**
     * Flipped by showMixInterstitial so that ads shown on back presses alternate between the
     * Google interstitial and the in-house dialog.
     */
    static boolean isInnerAds = false;

    UnityAdsListener unityAdsListener = new UnityAdsListener();
    static int soundIdClick;
    SoundPool sp;
    final int MAX_STREAMS = 5;
    /**
     * Counts clicks that play the click sound, including back presses. showMixInterstitial resets
     * it to 0 once it exceeds 1.
     */
    static int actionCounter = 0;

    static MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Multidex
        MultiDex.install(this);
        //Full Screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features and flags are set before setContentView, because requestWindowFeature
        // must come before any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        dataKeeper = new DataKeeper(this);
        lotteryLayer = (LotteryLayer) findViewById(R.id.mask);
        btnNext = (ButtonView)findViewById(R.id.btn_next);

        // The check marks accept_1 to accept_3 are looked up by resource name, so index 0 is
        // accept_1. setAcceptVisibility uses 0 for wood, 1 for metal and 2 for anything else.
        accept = new ImageView[3];
        for (int i = 0; i < accept.length; i++)
            accept[i] = (ImageView) findViewById(getResources().getIdentifier("accept_" + (i + 1), "id", getPackageName()));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sendCurrentScreen("screen_start");

        // These calls need dataKeeper, btnNext and accept, which are set above. initListeners
        // routes every button to onClick.
        initAd();
        initDialogs();
        initSound();
        initListeners();
        initLocks();

        initMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        // Frees the player, the sound pool and any open camera so none of them stays held after
        // the activity is destroyed.
        releaseMP();
        sp.release();
        if (mCamera != null)
            mCamera.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(mediaPlayer.isPlaying())
            mediaPlayer.pause();
        super.onPause();
    }

    /**
     * The static player is nulled only after release succeeds. If release throws, the exception is
     * printed and the field keeps its old value.
     */
    private void releaseMP() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initMediaPlayer() {
        mediaPlayer = MediaPlayer.create(this, R.raw.laser);
        // Looping is set once here, so once the player is started the laser sound plays
        // continuously until it is paused.
        mediaPlayer.setLooping(true);
    }

    /**
     * A lock counts as opened only when DataKeeper holds exactly "true" under the lock view id as
     * text. The padlock image is then replaced by an empty one. Runs from onCreate, from onResume
     * and after an unskipped Unity ad.
     */
    void initLocks(){
        if (dataKeeper.loadText(String.valueOf(R.id.lock_2)).equals("true"))
            ((ImageView)findViewById(R.id.lock_2)).setImageResource(R.mipmap.empty);

        if (dataKeeper.loadText(String.valueOf(R.id.lock_3)).equals("true"))
            ((ImageView)findViewById(R.id.lock_3)).setImageResource(R.mipmap.empty);

    }

    private void initSound() {
        // Up to 5 click sounds can overlap on the music stream. The third argument, source quality
        // 0, is the usual default.
        sp = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);

        soundIdClick = sp.load(this, R.raw.click_2, 1);
    }

    private void initAd() {
        googleAd = new GoogleAd(this);

        // The listener passed here is the one that unlocks currentLockId when an ad finishes.
        UnityAds.initialize(this, getString(R.string.unity_id), unityAdsListener);

        dial = new AdsDialogOld();
        dial.LoadAd("YOUR_INNER_ADS_ID", this);
    }

    private void initDialogs() {
        dialogMetal = new Dialog();
        dialogCamera = new Dialog();

        dialogMetal.initDialog(this,R.layout.dialog);
        dialogCamera.initDialog(this,R.layout.dialog_camera);

        dialogMetal.setStyle(DialogFragment.STYLE_NO_FRAME, dialogMetal.getTheme());
        dialogCamera.setStyle(DialogFragment.STYLE_NO_FRAME, dialogCamera.getTheme());

        // setStyle keeps only the latest style, so these calls replace the no-frame style set just
        // above.
        dialogMetal.setStyle(DialogFragment.STYLE_NO_TITLE, dialogMetal.getTheme());
        dialogCamera.setStyle(DialogFragment.STYLE_NO_TITLE, dialogCamera.getTheme());
    }

    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placement) {
        }

        @Override
        public void onUnityAdsStart(String placement) {
        }

        @Override
        public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
            // Any finish state other than SKIPPED unlocks the lock id last passed to showGame. For
            // example, tapping metal sets currentLockId to R.id.lock_2, so finishing an ad saves
            // "true" under that id and the padlock disappears.
            if (result != UnityAds.FinishState.SKIPPED) {
                dataKeeper.saveText(String.valueOf(currentLockId), "true");
                initLocks();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }

    }

    public void showUnityAd() {
        // When no ad is ready, a toast explains this and nothing is unlocked.
        if (UnityAds.isReady())
            UnityAds.show(MainActivity.this);
        else {
            Toast.makeText(getApplicationContext(), getString(R.string.not_download), Toast.LENGTH_SHORT).show();
        }
    }

    void sendCurrentScreen(String screen) {
        try {
            // Exceptions are swallowed so that an analytics failure never interrupts a screen
            // switch.
            mFirebaseAnalytics.setCurrentScreen(ClientProperties.getActivity(), screen, null);
        } catch (Exception e) {}
    }

    public void sendEvent(String itemName, String contentType){
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            // Logged as a select-content event, for example item "btn_next" with content type
            // "button".
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void moreGames(){
        try {
            // Tries the store app link first and falls back to the web link when no activity can
            // handle it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.market_app))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.market_web))));
        }
    }

    private void initListeners() {
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);

        findViewById(R.id.btn_types_1).setOnClickListener(this);
        findViewById(R.id.btn_types_2).setOnClickListener(this);
        findViewById(R.id.btn_types_3).setOnClickListener(this);

        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_back_1).setOnClickListener(this);
    }

    void switchStartToTypes() {
        // Forward moves pass false, so they only ever show the Google interstitial and never
        // change isInnerAds.
        showMixInterstitial(false);

        findViewById(R.id.screen_start).setVisibility(View.INVISIBLE);
        findViewById(R.id.screen_types).setVisibility(View.VISIBLE);
        sendCurrentScreen("screen_types");
    }

    void switchTypesToStart() {
        findViewById(R.id.screen_start).setVisibility(View.VISIBLE);
        findViewById(R.id.screen_types).setVisibility(View.INVISIBLE);
        // Hides Next and every check mark so the types screen needs a fresh selection when it is
        // shown again.
        btnNext.setVisibility(View.INVISIBLE);
        for (int i = 0; i < accept.length; i++)
            accept[i].setVisibility(View.INVISIBLE);
        sendCurrentScreen("screen_start");
    }

    void switchTypesToGame() {
        showMixInterstitial(false);

        findViewById(R.id.screen_types).setVisibility(View.INVISIBLE);
        findViewById(R.id.screen_game).setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.INVISIBLE);
        for (int i = 0; i < accept.length; i++)
            accept[i].setVisibility(View.INVISIBLE);
        sendCurrentScreen("screen_game");
    }

    /**
     * The camera and its preview are torn down whenever initCamera opened them. Releasing frees
     * the device for other apps and lets initCamera open it again on the next start.
     */
    void switchGameToTypes() {
        //обнуление камеры
        if(mCamera != null){
            // mFrame is assigned only when initCamera opened a camera, so a non-null mCamera
            // guarantees that mFrame is set here.
            mFrame.removeView(preview);
            mFrame.setVisibility(View.INVISIBLE);
            mCamera.release();
            mCamera = null;
        }

        findViewById(R.id.screen_types).setVisibility(View.VISIBLE);
        findViewById(R.id.screen_game).setVisibility(View.INVISIBLE);
        sendCurrentScreen("screen_types");
    }

    void showMixInterstitial(boolean isOnBack) {
        // Shows an ad only on the third counted action since the last reset. For example, start
        // makes the count 1 (no ad), wood makes it 2, and Next makes it 3, so switchTypesToGame
        // shows an ad and resets the count to 0.
        if (actionCounter > 1) {
            actionCounter = 0;
            // The in-house dialog is used only for back presses, and only after a previous back
            // press showed the Google ad and the dialog has loaded.
            if (isOnBack && isInnerAds && dial.isLoaded()) {
                dial.show(getFragmentManager(), "tag");
                isInnerAds = false;
                Log.e(TAG, "show inner");
            } else {
                googleAd.showInterstitial(0);
                // After a Google ad on a back press, the next qualifying back press tries the
                // in-house dialog instead.
                if (isOnBack) isInnerAds = true;
                Log.e(TAG, "show google");
            }
        }
    }

    @Override
    public void onBackPressed() {
        sendEvent("btn_back", "button");
        sp.play(soundIdClick, 1, 1, 0, 0, 1);
        actionCounter++;
        // The ad check runs before the screen switch. Leaving the game screen also releases the
        // camera, and on the start screen the default back handling runs.
        if (findViewById(R.id.screen_game).getVisibility() == View.VISIBLE) {
            showMixInterstitial(true);
            switchGameToTypes();
        } else if (findViewById(R.id.screen_types).getVisibility() == View.VISIBLE) {
            showMixInterstitial(true);
            switchTypesToStart();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the locks so that unlocks saved while the activity was paused show up.
        initLocks();
    }

    /**
     * Continuous-picture focus, where the camera supports it, is set before the preview is built.
     * The preview goes in at index 0 of the game frame so it sits under the drawing layer.
     */
    private void initCamera() {
        mCamera = openCamera();
        if (mCamera == null) {
            // On failure, mFrame and preview stay unset, and the game screen still opens with a
            // transparent background.
            Toast.makeText(MainActivity.this, "Opening camera failed", Toast.LENGTH_LONG).show();
        } else {
            Camera.Parameters params = mCamera.getParameters();
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(params);
            preview = new CameraPreview(this, mCamera);
            mFrame = (FrameLayout) findViewById(R.id.screen_game);
            mFrame.addView(preview, 0);
        }
    }

    private Camera openCamera() {
        Camera camera = null;
        // Without a camera feature this branch does nothing, so the method returns null. The same
        // happens when there are no cameras or Camera.open throws.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
        } else if (Camera.getNumberOfCameras() > 0) {
            try {
                // Always opens camera index 0.
                camera = Camera.open(0);
            } catch (Exception exc) {
                exc.printStackTrace();
                Log.e(TAG, exc.getMessage());
                Log.e(TAG, "Camera access error");
                Log.e(TAG, "Number of cameras = " + Camera.getNumberOfCameras());
            }
        }
        return camera;
    }

    public void checkPermissionsAndStart() {

        // Camera permission is needed even to reach the types screen. The single-type import of
        // android.Manifest takes precedence over this package's own Manifest class.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted, request it
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            // Permission has already been granted
            switchStartToTypes();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    switchStartToTypes();

                }
                // On denial the start screen stays as it is, and pressing start again repeats the
                // check.
                return;
            }
        }
    }

    void showGame(int materialMipmapId, int bgColor, int lock){
        currentLockId = lock;
        // Lock 0 means the material is free. For metal with lock_2 not yet saved as "true", the
        // metal dialog opens, provided neither dialog is already showing.
        if (lock != 0 && !dataKeeper.loadText(String.valueOf(lock)).equals("true")) {
            // проверка на открытие диалога диалог
            if (!dialogCamera.isShowing && !dialogMetal.isShowing) {
                if (lock == R.id.lock_2)
                    dialogMetal.show(getFragmentManager(), "DIALOG_METAL");
                else if (lock == R.id.lock_3)
                    dialogCamera.show(getFragmentManager(), "DIALOG_CAMERA");
            }
        } else {
            // Only an unlocked choice is stored, so startGame always uses the last material that
            // was actually selectable.
            currentMaterialMipmapId = materialMipmapId;
            currentBgColor = bgColor;
            btnNext.setVisibility(View.VISIBLE);
            if (materialMipmapId == R.mipmap.bg_wood)
                setAcceptVisibility(0);
            else if (materialMipmapId == R.mipmap.bg_metal)
                setAcceptVisibility(1);
            else
                setAcceptVisibility(2);
        }
    }

    void setAcceptVisibility(int index){
        for (int i = 0; i < accept.length; i++) {
            if (i == index)
                accept[i].setVisibility(View.VISIBLE);
            else
                accept[i].setVisibility(View.INVISIBLE);
        }
    }

    void startGame(){
        // передаем картинку и устанавливаем цвет фона
        lotteryLayer.setBitmap(currentMaterialMipmapId);

        // Non-camera materials erase the layer where the user touches it and use currentBgColor as
        // the laser background resource.
        if (currentMaterialMipmapId != R.mipmap.bg_camera) {
            // установка очистки после касания
            lotteryLayer.initialiseClear();
            // установка цвета лазера
            lotteryLayer.setBackgroundResource(currentBgColor);
        } else {
            // установка расскрашивания
            lotteryLayer.initialiseDrawing();
            // The camera choice draws over a transparent background, so the preview added at index
            // 0 by initCamera shows through. The Color.RED stored for it is never used here as a
            // resource.
            lotteryLayer.setBackgroundColor(Color.TRANSPARENT);
            // подключение камеры
            initCamera();
        }
        // Runs last, after the layer and camera are set up. It also triggers the ad check.
        switchTypesToGame();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_start: {
                sp.play(soundIdClick, 1, 1, 0, 0, 1);
                actionCounter++;
                checkPermissionsAndStart();
                sendEvent("btn_start", "button");
                break;
            }
            case R.id.btn_more: {
                sp.play(soundIdClick, 1, 1, 0, 0, 1);
                actionCounter++;
                moreGames();
                sendEvent("btn_more", "button");
                break;
            }
            case R.id.btn_back:
            // Both back buttons go through onBackPressed, which plays the sound and counts the
            // action itself, so these cases do neither.
            case R.id.btn_back_1: {
                onBackPressed();
                break;
            }
            case R.id.btn_next: {
                sp.play(soundIdClick, 1, 1, 0, 0, 1);
                actionCounter++;
                startGame();
                sendEvent("btn_next", "button");
                break;
            }
            case R.id.btn_types_1:{
                sp.play(soundIdClick, 1, 1, 0, 0, 1);
                actionCounter++;
                showGame(R.mipmap.bg_wood, R.mipmap.bg_laser, 0);
                sendEvent("btn_wood", "button");
                break;
            }
            case R.id.btn_types_2:{
                sp.play(soundIdClick, 1, 1, 0, 0, 1);
                actionCounter++;
                showGame(R.mipmap.bg_metal, R.mipmap.bg_laser_2, R.id.lock_2);
                sendEvent("btn_metal", "button");
                break;
            }
            case R.id.btn_types_3:{
                sp.play(soundIdClick, 1, 1, 0, 0, 1);
                actionCounter++;
                // The camera choice passes a color value, not a resource id, as its background.
                // startGame does not use it as a resource.
                showGame(R.mipmap.bg_camera, Color.RED, R.id.lock_3);
                sendEvent("btn_camera", "button");
                break;
            }
        }
    }
}
