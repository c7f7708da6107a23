/*
 * Stops an ongoing RecyclerView scroll when a finger goes down inside the fragment's trial area
 * card. It never claims the gesture, so touches still reach the child views.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import collections.m_2;

public final class RecyclerTouchInterceptor implements RecyclerView.OnItemTouchListener {
    public final PencilTactileFeedbackFragment fragment;

    public RecyclerTouchInterceptor(PencilTactileFeedbackFragment pencilTactileFeedbackFragment) {
        this.fragment = pencilTactileFeedbackFragment;
    }

    // Stops list scrolling when a touch starts inside the trial area
    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        boolean insideX;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "rv");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(motionEvent, "e");
        // Action 0 is ACTION_DOWN; later events in the gesture are not checked.
        if (motionEvent.getAction() == 0) {
            View trialArea = this.fragment.trialAreaCardView;
            if (trialArea != null) {
                int[] location = new int[2];
                // Both the card location and the raw event coordinates are in screen space.
                // Example: a card at (100, 400) sized 300x200 accepts raw x from 100 to 400 and y
                // from 400 to 600, edges included.
                trialArea.getLocationOnScreen(location);
                float rawX = motionEvent.getRawX();
                float rawY = motionEvent.getRawY();
                int left = location[0];
                if (rawX >= left && rawX <= trialArea.getWidth() + left) {
                    insideX = true;
                } else {
                    insideX = false;
                }
                int top = location[1];
                if (insideX && rawY >= top && rawY <= trialArea.getHeight() + top) {
                    recyclerView.stopScroll();
                }
            }
        }
        // Returning false keeps the RecyclerView from taking over the gesture.
        return false;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * RecyclerView calls this only after interception is claimed, which this listener never does.
     */
    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "rv");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(motionEvent, "e");
    }
}
