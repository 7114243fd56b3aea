/*
 * Records the position of each touch on the extended canvas layout so StickerAddListener can place
 * a sticker there. Returning false lets the touch continue on to click handling.
 */
package app.canvas.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.lorvorix.views.customViews.ConstraintLayoutCanvasExtended;

public class LastTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view instanceof ConstraintLayoutCanvasExtended) {
            ((ConstraintLayoutCanvasExtended) view).setLastClickedX(motionEvent.getX());
            ((ConstraintLayoutCanvasExtended) view).setLastClickedY(motionEvent.getY());
        }
        return false;
    }
}
