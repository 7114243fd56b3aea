package app.canvas.listeners;

import android.view.View;

import ui.callbacks.CanvasListener;

/**
 * Closes the brush menu; canvasView must be assigned before the first click.
 */
public class CanvasActionListener implements View.OnClickListener {
    public CanvasListener canvasView;

    @Override
    public void onClick(View view) {
        this.canvasView.closeBrushMenu();
    }
}
