/*
 * Turns single taps on RecyclerView rows into item click callbacks that carry the adapter
 * position. The gesture detector decides when the touch stream has become a tap.
 * onInterceptTouchEvent then reports the child under the touch point.
 */
package com.dravera.romantic.love.photo.frame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener){
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on the up event of a single tap is what makes
                // gestureDetector.onTouchEvent report a finished tap; other events return false.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Events with no child under them, or with no listener set, never reach the detector; once
        // a tap is recognized, returning true takes the stream over from the row.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)){
            listener.onItemClick(childView,view.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
