package app.canvas.listeners;

import android.view.View;

import ui.callbacks.CanvasListener;

/**
 * Slides the filter menu out; canvasView must be assigned before the first click.
 */
public class CanvasUndoListener implements View.OnClickListener {
    public CanvasListener canvasView;

    @Override
    public void onClick(View view) {
        this.canvasView.slideOutFilterMenu();
    }
}
