/*
 * Touch listener that treats a press and release moving at most slop pixels on both axes as a tap,
 * and on a tap resets the deletable view of the touched view. Longer moves do nothing, and every
 * event is consumed.
 */
package app.canvas.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.canvas.api.DeletableHost;
import app.ui.popup.handlers.SwipeHandler;

public class SwipeDeleteTouchListener implements
        View.OnTouchListener, SwipeHandler {
    /**
     * Set on ACTION_DOWN and read back on ACTION_UP to measure the move.
     */
    public float downX, downY;
    public int slop = 200;

    public SwipeDeleteTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                // Returning true on the down event keeps the later move and up events coming to
                // this listener.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float upx = motionEvent.getX();
                float upy = motionEvent.getY();
                float dx = Math.abs(downX - upx);
                float dy = Math.abs(downY - upy);

                // Example: down at (100,100), up at (150,380) gives dx 50 and dy 280; dy exceeds
                // 200, so no reset. A view that is not a DeletableHost throws inside the try, and
                // that failure is ignored.
                if (!(dx > slop || dy > slop)) {
                    //run on click event
                    try {
                        ((DeletableHost) view).getDeletableView().reset();
                    } catch(Exception e) {
                    }
                }
                return true;
            }
        }
        return true;

    }
}
