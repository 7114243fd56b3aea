package com.lorvorix.views.customViews;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvorix.views.activities.CanvasScreenActivity;

import app.camera.view.SelectablePointView;
import app.canvas.factory.Linker;
import app.canvas.listeners.ButtonClickListener;

/**
 * The editor's photo container: its background is the photo, it holds the detected boxes as
 * SelectablePointViews and it remembers where it was last touched.
 */
public class ConstraintLayoutCanvasExtended extends ConstraintLayout {
    public Linker smartRectangleFactory;
    /**
     * Both stay 0 until a setter is called.
     */
    public float lastClickedX;
    public float lastClickedY;

    public ConstraintLayoutCanvasExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmartRectangleFactory(Linker linker) {
        this.smartRectangleFactory = linker;
    }

    /**
     * Adds a box of w by h pixels at x, y; a tap on it goes to the activity through its own
     * ButtonClickListener.
     */
    public void addObjectView(CanvasScreenActivity activity, Integer id, float x, float y, Integer w, Integer h) {
        // Each box gets its own listener, so a tap reaches the activity without the box holding a
        // reference to it.
        ButtonClickListener listener = new ButtonClickListener();
        listener.canvasScreen = activity;
        SelectablePointView point = new SelectablePointView(activity, id, w, h, listener);
        // w and h are pixels, used for both the view and its layout params; x and y are applied
        // through setX and setY, not through constraints.
        point.setLayoutParams(new ConstraintLayout.LayoutParams(w, h));
        point.setX(x);
        point.setY(y);
        addView(point);
    }

    public void selectObject(Integer id) {
        // An unknown id does nothing.
        SelectablePointView point = findObject(id);
        if (point != null)
            point.show();
    }

    public void deselectObject(Integer id) {
        SelectablePointView point = findObject(id);
        if (point != null)
            point.refresh();
    }

    /**
     * The box child with this id, or null.
     */
    public SelectablePointView findObject(Integer id) {
        // A linear scan in child order: the first box with an equal id wins, so ids should be
        // unique. id must not be null, since equals is called on it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SelectablePointView && id.equals(((SelectablePointView) child).getID()))
                return (SelectablePointView) child;
        }
        return null;
    }

    /**
     * How much the photo is resized to fit the container: photo width over container width.
     */
    public Float getResizeVariable() {
        // Example: a 3000 px wide photo in a 1000 px wide container gives 3.0. The background must
        // be a BitmapDrawable, or the cast throws; a width of 0 before layout gives Infinity.
        return (float) ((BitmapDrawable) getBackground()).getBitmap().getWidth() / getWidth();
    }

    public float getLastClickedX() {
        return lastClickedX;
    }

    public void setLastClickedX(float x) {
        this.lastClickedX = x;
    }

    public float getLastClickedY() {
        return lastClickedY;
    }

    public void setLastClickedY(float y) {
        this.lastClickedY = y;
    }
}
