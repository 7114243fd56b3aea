package app.view.contract;

import android.view.View;

/**
 * A popup or screen that can be closed, directly or from a click on one of its views.
 */
public interface DismissableView {
    void close();

    /**
     * The form for click handlers that pass the clicked view.
     */
    void close(View view);
}
