package app.canvas.listeners;

import android.view.View;

import ui.callbacks.CanvasListener;

/**
 * Enables the canvas controls; canvasView must be assigned before the first click.
 */
public class CanvasClickListener implements View.OnClickListener {
    public CanvasListener canvasView;

    @Override
    public void onClick(View view) {
        this.canvasView.enableControls();
    }
}
