/*
 * Item animator for the post list that turns a change notified with a String payload into a brief
 * scale pulse on the post's root view. All other changes get the stock DefaultItemAnimator
 * handling. recordPreLayoutInformation packs the payload into an ActionPayload, and animateChange
 * later receives that same object as preInfo, which is how the action passes between the two
 * steps.
 */
package com.beltarex.beltarex.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.animation.DecelerateInterpolator;

import com.beltarex.beltarex.post.PostAdapter;

import java.util.List;

public class ActionAnimator extends DefaultItemAnimator {
    private static final DecelerateInterpolator interpolator = new DecelerateInterpolator();

    /**
     * Returning true keeps one ViewHolder for a change, so the pulse plays on the view already on
     * screen rather than cross-fading two holders.
     */
    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        return true;
    }

    @Override
    public ItemHolderInfo recordPreLayoutInformation(RecyclerView.State state, RecyclerView.ViewHolder viewHolder, int changeFlags, List<Object> payloads) {
        // FLAG_CHANGED marks an item change
        if (changeFlags == FLAG_CHANGED) {
            // Only the first String payload becomes an ActionPayload. Non-String payloads and
            // other change flags fall through to super.recordPreLayoutInformation.
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    return new ActionPayload((String) payload);
                }
            }
        }

        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo) {
        if (preInfo instanceof ActionPayload) {
            final ActionPayload payload = (ActionPayload) preInfo;
            final PostAdapter.ViewHolder vh = (PostAdapter.ViewHolder) newHolder;

            // Other payload strings play nothing but still finish below.
            if ("action_animation".equals(payload.action)) {
                playActionAnimation(vh);
            }
            // The pulse runs on its own, so the change is finished for the recycler at once.
            dispatchAnimationFinished(newHolder);
            return false;
        }

        // Any other change gets the default change animation, which finishes itself.
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
    }

    /**
     * Scales both axes to 95% and back over 600 ms; the decelerating curve slows the motion toward
     * its end.
     */
    private void playActionAnimation(PostAdapter.ViewHolder vh) {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(vh.root,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.95f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.95f, 1f));
        animator.setInterpolator(interpolator);
        animator.setDuration(600);
        animatorSet.play(animator);
        animatorSet.start();
    }

    /**
     * Carries the action string from pre-layout recording to animateChange; it records no view
     * bounds.
     */
    public static class ActionPayload extends ItemHolderInfo {
        public String action;

        public ActionPayload(String action) {
            this.action = action;
        }
    }
}
