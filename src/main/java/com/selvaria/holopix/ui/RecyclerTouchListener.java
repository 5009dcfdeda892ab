/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks through a GestureDetector
 * fed from the intercept hook. Taps are reported from onInterceptTouchEvent; long presses are
 * reported from the detector's callback and set a flag that makes the next intercepted event claim
 * the gesture for the RecyclerView.
 */
package com.selvaria.holopix.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View Touch listener to handle Simple Tap, Long Press etc.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final ClickListener mClickListener;
    private final GestureDetector mGestureDetector;
    private boolean isLongPress = false;

    public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
        this.mClickListener = clicklistener;

        this.mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report true for the lifting event of a tap,
                // which is what triggers onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clicklistener != null) {
                    clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    isLongPress = true;
                }
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && mClickListener != null && mGestureDetector.onTouchEvent(e)) {
            mClickListener.onClick(child, view.getChildAdapterPosition(child));
        }
        // Claiming the event after a long press keeps the rest of that gesture from reaching the
        // item views; the reset leaves later gestures unclaimed.
        if (isLongPress) {
            isLongPress = false;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }


    /**
     * Click listener Interface
     */
    public interface ClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);

    }

}
