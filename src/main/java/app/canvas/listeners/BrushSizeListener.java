/*
 * Forwards seek bar progress as a brush width; the start and stop tracking callbacks do nothing.
 */
package app.canvas.listeners;

import android.widget.SeekBar;

import ui.callbacks.CanvasListener;

public class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
    public CanvasListener canvasView;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Offset of 25: progress 0 sets width 25, and progress 50 sets 75.
        this.canvasView.setBrushWidth(i + 25);
    }
}
