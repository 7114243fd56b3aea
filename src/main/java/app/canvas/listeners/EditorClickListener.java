/*
 * A click advances the InfoFragment or closes it, so fragment must be assigned before use.
 */
package app.canvas.listeners;

import android.view.View;

import app.ui.popup.InfoFragment;

public class EditorClickListener implements View.OnClickListener {
    public InfoFragment fragment;

    @Override
    public void onClick(View view) {
        this.fragment.advanceOrClose();
    }
}
