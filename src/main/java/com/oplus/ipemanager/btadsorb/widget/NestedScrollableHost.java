/*
 * A frame layout for a horizontally scrolling child inside a scrolling parent. On touch down it
 * stops the parent from intercepting. On a move past the touch slop, it keeps the gesture only for
 * clearly horizontal motion and otherwise hands it to the parent.
 */
package com.oplus.ipemanager.btadsorb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import collections.m_2;

public final class NestedScrollableHost extends FrameLayout {
   public float touchDownX;
   public float touchDownY;
   public final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

   public NestedScrollableHost(Context context) {
      super(context);
   }

   public NestedScrollableHost(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent e) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
      // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; the down position is the reference for every
      // later move.
      if (e.getAction() == 0) {
         this.touchDownX = e.getX();
         this.touchDownY = e.getY();
         this.getParent().requestDisallowInterceptTouchEvent(true);
      } else if (e.getAction() == 2) {
         float dx = Math.abs(e.getX() - this.touchDownX);
         float dy = Math.abs(e.getY() - this.touchDownY);
         // keep the gesture for horizontally dominant moves past the touch slop
         if (dx > this.touchSlop || dy > this.touchSlop) {
            // Example: dx 10 and dy 15 give the gesture back, because 5 < 15.
            if (dx * 0.5F > dy) {
               // For example, dx 40 and dy 15 keep the gesture, since 20 > 15.
               this.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
               this.getParent().requestDisallowInterceptTouchEvent(false);
            }
         }
      }

      return super.onInterceptTouchEvent(e);
   }
}
