/*
 * Turns raw touches on a view into four directional swipe callbacks. onTouch passes each event to
 * a GestureDetector whose inner listener judges each fling, and subclasses override the empty
 * onSwipe methods to react. Whichever axis moved farther decides the direction, and that axis must
 * pass both the distance and the velocity threshold.
 */
package com.i.delta.attendanceapp.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx){
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result tells the view whether this event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event keeps the detector receiving the rest of the gesture;
            // returning false here would mean no fling is ever reported.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                // Screen Y grows downward, so a positive diffY is a swipe toward the bottom.
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Example: diffX -150 and diffY 40 count as horizontal; since 150 exceeds 100, a
                // velocityX of -800 fires onSwipeLeft.
                if (Math.abs(diffX) > Math.abs(diffY)){
                    if(Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD){
                        if(diffX > 0){
                            onSwipeRight();
                        } else{
                            onSwipeLeft();
                        }
                        result = true;
                    }
                }
                else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD){
                    if(diffY > 0){
                        onSwipeBottom();
                    } else{
                        onSwipeTop();
                    }
                    result = true;
                }

            } catch (Exception exception) {
                // Any exception while reading the events is printed, and the fling is reported as
                // not handled.
                exception.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Empty hooks, so a subclass overrides only the directions it needs.
     */
    public void onSwipeRight(){}

    public void onSwipeLeft(){}

    public void onSwipeTop(){}

    public void onSwipeBottom(){}
}
