package com.garnetec.drawbylasersimulator;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps strings across restarts of the app. loadText gives "" for a key never saved.
 */
public class DataKeeper {

    SharedPreferences sPref;

    public DataKeeper(Context context) {
        sPref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    public void saveText(String key, String value) {
        // apply writes to disk in the background, and a loadText right after already sees the
        // value.
        sPref.edit().putString(key, value).apply();
    }

    public String loadText(String key) {
        return sPref.getString(key, "");
    }
}
