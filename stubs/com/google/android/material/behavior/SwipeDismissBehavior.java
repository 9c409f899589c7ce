// Stand-in for Material's SwipeDismissBehavior: the state that SwipeDismissDragCallback reads and writes.
package com.google.android.material.behavior;

import android.view.View;

import coordinator.Behavior;

import drag.ViewDragHelper;

import ui.swipe.SwipeDismissDragCallback;

public class SwipeDismissBehavior extends Behavior {
    /** 0: start to end, 1: end to start, 2: either way. */
    public int swipeDirection = 2;
    public float alphaStartSwipeDistance = 0f;
    public float alphaEndSwipeDistance = 0.5f;
    public boolean requestingDisallowInterceptTouchEvent;
    public final ViewDragHelper viewDragHelper = new ViewDragHelper(new SwipeDismissDragCallback(this));

    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
