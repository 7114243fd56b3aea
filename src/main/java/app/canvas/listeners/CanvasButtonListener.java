package app.canvas.listeners;

import android.view.View;

import ui.callbacks.CanvasListener;

/**
 * Applies the collision strokes; canvasView must be assigned before the first click.
 */
public class CanvasButtonListener implements View.OnClickListener {
    public CanvasListener canvasView;

    @Override
    public void onClick(View view) {
        this.canvasView.applyCollision();
    }
}
