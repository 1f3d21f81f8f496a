/*
 * Stand-in for DayNightSwitch (com.mahfa.dnswitch, JitPack only): a day/night toggle view. A click
 * flips the state and tells the listener; the background shows the state (dark at night, sky by day).
 */
package com.mahfa.dnswitch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class DayNightSwitch extends View {
    private boolean isNight;
    private DayNightSwitchListener listener;

    public DayNightSwitch(Context context) {
        this(context, null);
    }

    public DayNightSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIsNight(false);
        setOnClickListener(v -> {
            setIsNight(!isNight);
            if (listener != null) listener.onSwitch(isNight);
        });
    }

    /** No animation is drawn, so the duration is not kept. */
    public void setDuration(int duration) {
    }

    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
        setBackgroundColor(isNight ? Color.rgb(34, 40, 49) : Color.rgb(135, 206, 235));
    }

    public void setListener(DayNightSwitchListener listener) {
        this.listener = listener;
    }
}
