package app.canvas.listeners;

import android.view.View;

import ui.callbacks.AdHolder;
import ui.callbacks.CanvasListener;

/**
 * The AdHolder argument is not kept; a click applies the filter.
 */
public class CanvasPickListener implements View.OnClickListener {
    public CanvasListener canvasView;

    public CanvasPickListener(AdHolder adHolder) {
    }

    @Override
    public void onClick(View view) {
        this.canvasView.applyFilter();
    }
}
