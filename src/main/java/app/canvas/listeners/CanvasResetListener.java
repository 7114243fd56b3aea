package app.canvas.listeners;

import android.view.View;

import ui.callbacks.CanvasListener;

/**
 * Resets the filter on the canvas; canvasView must be assigned first.
 */
public class CanvasResetListener implements View.OnClickListener {
    public CanvasListener canvasView;

    @Override
    public void onClick(View view) {
        this.canvasView.resetFilter();
    }
}
