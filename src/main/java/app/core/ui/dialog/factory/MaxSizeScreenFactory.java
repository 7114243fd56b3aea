package app.core.ui.dialog.factory;

import android.view.View;

import app.ui.popup.MaxSizeFragment;

/**
 * Builds the max-size hint popup; its button runs the given listener.
 */
public class MaxSizeScreenFactory {

    public MaxSizeFragment create(View.OnClickListener closeListener) {
        MaxSizeFragment fragment = new MaxSizeFragment();
        // The listener decides what closing does; the fragment is returned without being shown.
        fragment.setCloseListener(closeListener);
        return fragment;
    }
}
