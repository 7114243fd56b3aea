package app.canvas.listeners;

import android.view.View;

import ui.callbacks.CanvasListener;

/**
 * Closes the max size hint on the canvas, not a save call.
 */
public class CanvasSaveListener implements View.OnClickListener {
    public CanvasListener canvasView;

    @Override
    public void onClick(View view) {
        this.canvasView.closeMaxSizeHint();
    }
}
