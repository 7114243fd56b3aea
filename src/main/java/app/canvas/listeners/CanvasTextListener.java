/*
 * A click resets collision on the assigned CanvasListener, so canvasView must be set before the
 * first click.
 */
package app.canvas.listeners;

import android.view.View;

import ui.callbacks.CanvasListener;

public class CanvasTextListener implements View.OnClickListener {
    public CanvasListener canvasView;

    @Override
    public void onClick(View view) {
        this.canvasView.resetCollision();
    }
}
