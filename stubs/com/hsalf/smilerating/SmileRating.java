/*
 * Stand-in for SmileRating (com.hsalf.smilerating, JitPack only): a row of five smileys, terrible (0)
 * to great (4); a tap selects the one under the finger. getRating() is the selected index + 1, 0 when
 * none is selected.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws nothing; the library draws the five faces.
 */
public class SmileRating extends View {
    private int selectedSmile = -1;

    public SmileRating(Context context) {
        super(context);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedSmile(int smile) {
        selectedSmile = smile;
        invalidate();
    }

    public int getRating() {
        return selectedSmile + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0)
            setSelectedSmile(Math.min(4, Math.max(0, (int) (event.getX() * 5 / getWidth()))));
        return true;
    }
}
