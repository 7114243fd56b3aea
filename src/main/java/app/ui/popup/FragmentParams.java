/*
 * Holds a FeedbackPopupStateFactory and a CanvasResetListener in public fields, so the two can be
 * passed around as one value.
 */
package app.ui.popup;

import app.canvas.listeners.CanvasResetListener;
import app.ui.popup.factories.FeedbackPopupStateFactory;

public class FragmentParams {
    public FeedbackPopupStateFactory factory;
    public CanvasResetListener state;

    public FragmentParams(FeedbackPopupStateFactory factory, CanvasResetListener state) {
        this.factory = factory;
        this.state = state;
    }
}
