/*
 * Forwards each agreement-screen action to AgreementInteractor, passing the caller's Activity
 * straight through. Every call is wrapped in a catch, so an exception thrown below is handed to
 * showError and never propagates back to the screen.
 */
package app.presenter;

import android.app.Activity;

import app.canvas.presenter.BasePresenter;
import app.domain.interactor.AgreementInteractor;
import ui.callbacks.ConsentScreenListener;

/**
 * The agreement screen's presenter; any failure shows the error dialog.
 */
public class AgreementPresenter extends BasePresenter<ConsentScreenListener> {

    public AgreementInteractor interactor;

    public AgreementPresenter(ConsentScreenListener view, AgreementInteractor interactor) {
        super(view);
        this.interactor = interactor;
    }

    /**
     * Returns false, not an exception, when the interactor's check throws, so a failed check looks
     * to the caller like a negative answer.
     */
    public Boolean isConnected(Activity _activity) {
        try {
            return interactor.isConnected(_activity);
        } catch (Exception _exception) {
            showError(_exception);
            return false;
        }
    }

    public void openTerms(Activity _activity) {
        try {
            interactor.openTerms(_activity);
        } catch (Exception _exception) {
            showError(_exception);
        }
    }

    public void openPrivacy(Activity _activity) {
        try {
            interactor.openPrivacy(_activity);
        } catch (Exception _exception) {
            showError(_exception);
        }
    }

    /**
     * The caller returns normally even when acceptance throws, so only the shown error tells it
     * the step did not happen.
     */
    public void accept(Activity _activity) {
        try {
            interactor.accept(_activity);
        } catch (Exception _exception) {
            showError(_exception);
        }
    }
}
