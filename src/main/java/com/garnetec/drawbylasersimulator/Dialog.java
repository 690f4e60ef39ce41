/*
 * Shows the reward dialog of one locked material. initDialog must run before the dialog is shown,
 * because onCreateView inflates the stored layout and wires its btn_video to this fragment. A tap
 * plays the click sound, logs an event, asks the activity for the reward video and then dismisses.
 */
package com.garnetec.drawbylasersimulator;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The unlock dialog of a locked material: its button plays a reward video through
 * MainActivity.showUnityAd. isShowing stays true from show until the dialog is dismissed or
 * cancelled.
 */
public class Dialog extends DialogFragment implements View.OnClickListener {

    MainActivity activity;
    int layoutId;
    boolean isShowing = false;

    public void initDialog(Context context, int layoutId) {
        // The cast requires a MainActivity. Any other context throws ClassCastException here.
        this.activity = (MainActivity) context;
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        // The layout must hold a view with id btn_video, else findViewById returns null and this
        // line throws.
        view.findViewById(R.id.btn_video).setOnClickListener(this);
        return view;
    }

    @Override
    public void show(android.app.FragmentManager manager, String tag) {
        // The flag turns true at the call itself, before the fragment transaction that super.show
        // commits has run.
        isShowing = true;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        activity.sp.play(MainActivity.soundIdClick, 1, 1, 0, 0, 1);
        activity.sendEvent("btn_video", "button");
        activity.showUnityAd();
        // Dismissing leads to onDismiss, which sets isShowing back to false.
        dismiss();
    }
}
