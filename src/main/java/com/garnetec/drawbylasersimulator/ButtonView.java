package com.garnetec.drawbylasersimulator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Next button of the types screen; MainActivity only shows and hides it.
 */
public class ButtonView extends Button {

    /**
     * The layout inflater builds the button from XML through this constructor.
     */
    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
