package com.appache.appacheads;

import android.app.DialogFragment;
import android.content.Context;

/**
 * Stand-in for the in-house ad dialog, which no registry here serves: LoadAd marks it loaded, and
 * its dialog shows nothing.
 */
public class AdsDialogOld extends DialogFragment {
    private boolean loaded;

    public void LoadAd(String id, Context context) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
