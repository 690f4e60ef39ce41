package com.unity3d.ads;

import android.app.Activity;

import com.unity3d.ads.properties.ClientProperties;

/**
 * Stand-in for the reward video service, which no registry here serves. It is ready once
 * initialized; show plays nothing and reports a start, then a completed finish, to the listener.
 */
public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        ClientProperties.setActivity(activity);
        listener = unityAdsListener;
    }

    public static boolean isReady() {
        return listener != null;
    }

    public static void show(Activity activity) {
        listener.onUnityAdsStart("video");
        // The stub always reports COMPLETED; the real service reports the outcome.
        listener.onUnityAdsFinish("video", FinishState.COMPLETED);
    }
}
