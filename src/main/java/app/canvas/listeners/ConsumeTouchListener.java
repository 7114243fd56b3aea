/*
 * Consumes every touch event by returning true, so the view's own touch handling never runs.
 */
package app.canvas.listeners;

import android.view.MotionEvent;
import android.view.View;

public class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
