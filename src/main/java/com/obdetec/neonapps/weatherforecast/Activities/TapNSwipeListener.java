/*
 * Turns touch events on a view into two hooks: a single tap calls singleTapUp, and a fast, mostly
 * horizontal leftward fling calls swipeLft. Both hooks do nothing here, so a subclass overrides
 * them to act on the gestures; the inner listener calls them through the outer instance.
 */
package com.obdetec.neonapps.weatherforecast.Activities;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TapNSwipeListener implements View.OnTouchListener {

    private final GestureDetector gDInstance;

    public TapNSwipeListener(Context ctx){
        gDInstance = new GestureDetector(ctx, new SimpGestListner());
    }

    /**
     * Returns what the detector reports, so the view treats the event as consumed whenever a
     * gesture callback returned true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gDInstance.onTouchEvent(event);
    }

    private final class SimpGestListner extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        /**
         * Returning true on down is needed for GestureDetector to keep reporting the later tap or
         * fling of the same gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            singleTapUp();
            return true;
        }

        /**
         * A fling counts only when its horizontal travel is greater than its vertical travel,
         * exceeds 100 pixels, and its horizontal speed exceeds 100 pixels per second. For example,
         * a move from x=400 to x=250 with 30 pixels of vertical drift at -900 px/s passes all
         * three checks and, being leftward, calls swipeLft.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) <= Math.abs(diffY)
                        || Math.abs(diffX) <= SWIPE_THRESHOLD
                        || Math.abs(velocityX) <= SWIPE_VELOCITY_THRESHOLD)
                    return false;
                // Only leftward horizontal flings trigger a callback; any qualifying fling is consumed
                if (diffX <= 0) {
                    swipeLft();
                }
                return true;
            }
            catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }
        }
    }

    public void swipeLft(){}
    public void singleTapUp(){}
}
