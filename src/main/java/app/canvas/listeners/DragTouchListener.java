/*
 * Moves a view with the finger. On down it stores the view-to-finger offset, and on each move it
 * calls drag with the raw finger position plus that offset; every event is consumed.
 */
package app.canvas.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.ui.popup.handlers.SwipeHandler;
import app.canvas.api.Draggable;

public class DragTouchListener implements View.OnTouchListener, SwipeHandler {
    public boolean dragging;
    public float downX;
    public float downY;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            // Only move (2) drags: a view at x 100 touched at raw 150 gives downX -50, so moving
            // to 200 drags to 150. Errors, including from a view that is not Draggable, are
            // swallowed.
            if (action != 1 && action == 2) {
                try {
                    ((Draggable) view).drag(motionEvent.getRawX() + this.downX, motionEvent.getRawY() + this.downY);
                } catch (Exception unused) {
                }
            }
            // Cleared after any non-down event, moves included.
            this.dragging = false;
        } else {
            this.dragging = true;
            this.downX = view.getX() - motionEvent.getRawX();
            this.downY = view.getY() - motionEvent.getRawY();
        }
        return true;
    }
}
