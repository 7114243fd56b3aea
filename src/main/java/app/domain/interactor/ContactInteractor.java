package app.domain.interactor;

import android.app.Activity;

import app.contract.PurchaseHandler;
import app.contract.TutorialState;
import app.photo.IntentFactory;

/**
 * The contact screen's model: opens the feedback screen of a type (1 question, 2 suggestion,
 * 3 report).
 */
public class ContactInteractor {
    public PurchaseHandler starter;
    public TutorialState intentFactory;

    public ContactInteractor(PurchaseHandler starter, TutorialState intentFactory) {
        this.starter = starter;
        this.intentFactory = intentFactory;
    }

    public void openFeedback(Activity activity, Integer type) {
        // Throws ClassCastException unless intentFactory is an IntentFactory. ContactPresenter
        // catches it and shows it in the error dialog.
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createFeedbackScreenIntent(activity, type));
    }
}
