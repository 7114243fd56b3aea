/*
 * On each createSettings call, builds a close state from the given screen with the feedback state
 * factory and wraps it in a new OkFeedbackFragment.
 */
package app.view.factory;

import app.ui.popup.OkFeedbackFragment;
import app.ui.popup.factories.FeedbackPopupStateFactory;
import app.view.contract.DismissableView;

/**
 * Builds the "thanks" popup; its button closes the given screen.
 */
public class SettingsScreenFactory {
    public FeedbackPopupStateFactory stateFactory;

    public SettingsScreenFactory(FeedbackPopupStateFactory stateFactory) {
        this.stateFactory = stateFactory;
    }

    public OkFeedbackFragment createSettings(DismissableView screen) {
        return new OkFeedbackFragment(stateFactory.create(screen));
    }
}
