/*
 * Stand-in for Yalantis GuillotineMenu's GuillotineAnimation and its builder (com.yalantis:guillotinemenu,
 * not on Maven Central): the opening view's click swings the menu view down from -90 to 0 degrees
 * around its top-left corner, the closing view's click swings it back up and hides it; the listener
 * hears each end.
 */
package com.yalantis.guillotine.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.yalantis.guillotine.interfaces.GuillotineListener;

public class GuillotineAnimation {
    private static final float CLOSED_ANGLE = -90f;
    private static final long DURATION = 625;

    private final View guillotineView;
    private final GuillotineListener listener;
    private final long startDelay;

    private GuillotineAnimation(GuillotineBuilder builder) {
        guillotineView = builder.guillotineView;
        listener = builder.listener;
        startDelay = builder.startDelay;
        guillotineView.setPivotX(0);
        guillotineView.setPivotY(0);
        if (builder.closedOnStart) {
            guillotineView.setRotation(CLOSED_ANGLE);
            guillotineView.setVisibility(View.INVISIBLE);
        }
        builder.openingView.setOnClickListener(v -> open());
        builder.closingView.setOnClickListener(v -> close());
    }

    public void open() {
        guillotineView.setVisibility(View.VISIBLE);
        animate(0f, true);
    }

    public void close() {
        animate(CLOSED_ANGLE, false);
    }

    private void animate(float angle, boolean opening) {
        // Opening and closing are one plain rotation with the default interpolator, so there is no
        // bounce when the menu lands, unlike the library's own guillotine animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(guillotineView, "rotation", angle);
        animator.setStartDelay(startDelay);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!opening) guillotineView.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    if (opening) listener.onGuillotineOpened();
                    else listener.onGuillotineClosed();
                }
            }
        });
        animator.start();
    }

    public static class GuillotineBuilder {
        private final View guillotineView, closingView, openingView;
        private GuillotineListener listener;
        private long startDelay;
        private boolean closedOnStart;

        public GuillotineBuilder(View guillotineView, View closingView, View openingView) {
            this.guillotineView = guillotineView;
            this.closingView = closingView;
            this.openingView = openingView;
        }

        public GuillotineBuilder setGuillotineListener(GuillotineListener listener) {
            this.listener = listener;
            return this;
        }

        public GuillotineBuilder setStartDelay(long startDelay) {
            this.startDelay = startDelay;
            return this;
        }

        public GuillotineBuilder setClosedOnStart(boolean closedOnStart) {
            this.closedOnStart = closedOnStart;
            return this;
        }

        public GuillotineAnimation build() {
            return new GuillotineAnimation(this);
        }
    }
}
