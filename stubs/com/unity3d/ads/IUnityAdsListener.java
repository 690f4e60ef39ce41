package com.unity3d.ads;

/**
 * Stand-in for the reward video service's listener, which no registry here serves.
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placement);

    void onUnityAdsStart(String placement);

    void onUnityAdsFinish(String placement, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
