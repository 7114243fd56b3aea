/*
 * Creates a new FeedbackClickListener around the given save handler on each call.
 */
package app.ui.popup.factories;

import app.canvas.presenter.SaveClickHandler;
import app.canvas.listeners.FeedbackClickListener;

public class InfoPopupStateFactory {

    public FeedbackClickListener create(SaveClickHandler action) {
        return new FeedbackClickListener(action);
    }
}
