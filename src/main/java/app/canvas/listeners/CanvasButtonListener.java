package app.canvas.listeners;

import android.view.View;

import ui.callbacks.CanvasListener;

/**
 * Triggers rotation; canvasView must be assigned before the first click.
 */
public class CanvasButtonListener implements View.OnClickListener {
    public CanvasListener canvasView;

    @Override
    public void onClick(View view) {
        this.canvasView.onRotate();
    }
}
