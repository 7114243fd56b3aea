/*
 * Passes the feedback type chosen on the contact screen, unchanged, to ContactInteractor, which
 * opens the matching feedback screen; an exception there is caught and handed to showError.
 */
package app.presenter;

import android.app.Activity;

import app.canvas.presenter.BasePresenter;
import app.domain.interactor.ContactInteractor;
import ui.callbacks.FeedbackListener;

/**
 * The contact screen's presenter; a failure shows the error dialog.
 */
public class ContactPresenter extends BasePresenter<FeedbackListener> {

    public ContactInteractor interactor;

    public ContactPresenter(FeedbackListener view, ContactInteractor interactor) {
        super(view);
        this.interactor = interactor;
    }

    /**
     * type is passed on unchecked, null included.
     */
    public void openFeedback(Activity _activity, Integer type) {
        try {
            interactor.openFeedback(_activity, type);
        } catch (Exception _exception) {
            showError(_exception);
        }
    }
}
