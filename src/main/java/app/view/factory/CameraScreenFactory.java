package app.view.factory;

import app.ui.popup.NoHumanFragment;
import app.ui.popup.factories.FeedbackPopupStateFactory;

/**
 * Builds the popup shown when detection finds no person on the photo.
 */
public class CameraScreenFactory {
    public FeedbackPopupStateFactory stateFactory;

    public CameraScreenFactory(FeedbackPopupStateFactory stateFactory) {
        this.stateFactory = stateFactory;
    }

    public NoHumanFragment create() {
        // A new popup on every call, each built with this factory's state factory.
        return new NoHumanFragment(stateFactory);
    }
}
