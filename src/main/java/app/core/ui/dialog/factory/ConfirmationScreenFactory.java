/*
 * Each create returns a new OkDownloadFragment handed the same state factory this class holds.
 */
package app.core.ui.dialog.factory;

import app.ui.popup.OkDownloadFragment;
import app.ui.popup.factories.FeedbackPopupStateFactory;

/**
 * Builds the popup that confirms a finished download.
 */
public class ConfirmationScreenFactory {
    public FeedbackPopupStateFactory stateFactory;

    public ConfirmationScreenFactory(FeedbackPopupStateFactory stateFactory) {
        this.stateFactory = stateFactory;
    }

    /**
     * No listener is set here, unlike BackConfirmFactory; the fragment receives the factory
     * itself.
     */
    public OkDownloadFragment create() {
        return new OkDownloadFragment(stateFactory);
    }
}
