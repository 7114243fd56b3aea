/*
 * Creates a new FeedbackRetryListener around the given save handler on each call.
 */
package app.ui.popup.factories;

import app.canvas.presenter.SaveClickHandler;
import app.canvas.listeners.FeedbackRetryListener;

public class ErrorPopupStateFactory {

    public FeedbackRetryListener create(SaveClickHandler action) { return new FeedbackRetryListener(action);
    }
}
