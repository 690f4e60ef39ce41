package com.unity3d.ads.properties;

import android.app.Activity;

/**
 * Stand-in, with the reward video service: the activity that initialized it.
 */
public class ClientProperties {
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        ClientProperties.activity = activity;
    }
}
