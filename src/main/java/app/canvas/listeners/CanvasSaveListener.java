package app.canvas.listeners;

import android.view.View;

import ui.callbacks.CanvasListener;

/**
 * Forwards a back press to the canvas, not a save call.
 */
public class CanvasSaveListener implements View.OnClickListener {
    public CanvasListener canvasView;

    @Override
    public void onClick(View view) {
        this.canvasView.onBackPressed2();
    }
}
