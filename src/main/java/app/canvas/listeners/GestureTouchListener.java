/*
 * Turns flings on a view into InfoFragment navigation: horizontal flings go to the previous or
 * next item, and vertical flings call the swipe hooks. init must run before any touch, because
 * onTouch feeds events straight to the detector it creates. The touch result is the detector's
 * own, true only when the inner handler consumes the event.
 */
package app.canvas.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ui.popup.InfoFragment;

public class GestureTouchListener implements View.OnTouchListener {
    public InfoFragment canvasActions;
    public GestureDetector detector;

    public void init(Context context, InfoFragment actions) {
        this.detector = new GestureDetector(context, new GestureHandler());
        this.canvasActions = actions;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.detector.onTouchEvent(motionEvent);
    }

    /**
     * Empty hook for upward flings; the class and method are open to being overridden.
     */
    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        public GestureHandler() {
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            boolean z = false;
            try {
                float y = motionEvent2.getY() - motionEvent.getY();
                float x = motionEvent2.getX() - motionEvent.getX();
                // The larger displacement picks the axis, and a fling counts only if that axis
                // moves over 100 pixels at a speed over 100. Example: dx -150, dy 30 and vx -800
                // call goNext.
                if (Math.abs(x) > Math.abs(y)) {
                    if (Math.abs(x) > 100.0f && Math.abs(f) > 100.0f) {
                        // A rightward fling (positive x) goes to the previous item.
                        if (x > 0.0f) {
                            GestureTouchListener.this.canvasActions.goPrevious();
                        } else {
                            GestureTouchListener.this.canvasActions.goNext();
                        }
                        z = true;
                    }
                } else if (Math.abs(y) > 100.0f && Math.abs(f2) > 100.0f) {
                    if (y > 0.0f) {
                        GestureTouchListener.this.onSwipeDown();
                    } else {
                        GestureTouchListener.this.onSwipeUp();
                    }
                    z = true;
                }
            } catch (Exception e) {
                // Errors are printed, and the fling is reported as unhandled.
                e.printStackTrace();
            }
            return z;
        }
    }
}
