/*
 * Plain view that shows a Deletable's background, passes touch events to a
 * SwipeDeleteTouchListener and exposes the Deletable through DeletableHost.
 */
package app.camera.view;

import android.content.Context;
import android.os.Build;
import android.view.View;

import app.canvas.api.Deletable;
import app.canvas.api.DeletableHost;
import app.canvas.listeners.SwipeDeleteTouchListener;

public class DeletableView extends View implements DeletableHost {

    public Deletable deletableView;

    public DeletableView(Context context, Deletable drawing, SwipeDeleteTouchListener listener) {
        super(context);
        init(drawing, listener);
    }

    public void init(Deletable view, SwipeDeleteTouchListener listener) {
        this.setDeletableView(view);
        int sdkInt = Build.VERSION.SDK_INT;
        // The background is taken from the Deletable once, here; a later setDeletableView does not
        // change it.
        setBackground(view.getDeletableBackground());
        setOnTouchListener(listener);
        setWillNotDraw(false);
    }

    /**
     * Adds a net 80 to the value; e.g. 10 becomes 90.
     */
    public static float offsetX(float clear) {
        float offsetX = 120.0f;
        return clear + offsetX + (-40.0f);
    }

    /**
     * Subtracts 20 from the value; e.g. 50 becomes 30.
     */
    public static float offsetY(float clear) {
        float offsetY = 20.0f;
        return clear - offsetY;
    }

    @Override
    public Deletable getDeletableView() {
        return deletableView;
    }

    public void setDeletableView(Deletable view) {
        this.deletableView = view;
    }
}
