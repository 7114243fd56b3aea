package app.canvas.listeners;

import android.widget.SeekBar;

import ui.callbacks.CanvasListener;

/**
 * Forwards seek bar progress as the collision stroke width; actions must be set before the first change.
 */
public class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public CanvasListener actions;

    public OffsetSeekBarListener() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBarOffset, int offset, boolean b) {
        // Progress is shifted up by 25, so progress 0 gives 25 and progress 100 gives 125.
        actions.setCollisionWidth(offset + 25);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
