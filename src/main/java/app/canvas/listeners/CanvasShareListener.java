package app.canvas.listeners;

import android.view.View;

import ui.callbacks.CanvasListener;

/**
 * Closes the filter menu rather than sharing.
 */
public class CanvasShareListener implements View.OnClickListener {
    public CanvasListener canvasView;

    @Override
    public void onClick(View view) {
        this.canvasView.closeFilterMenu();
    }
}
