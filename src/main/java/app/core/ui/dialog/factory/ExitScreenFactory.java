package app.core.ui.dialog.factory;

import app.ui.popup.NoBackFragment;
import app.ui.popup.factories.FeedbackPopupStateFactory;

/**
 * Builds the popup shown on back while the editor's work still runs.
 */
public class ExitScreenFactory {
    public FeedbackPopupStateFactory stateFactory;

    public ExitScreenFactory(FeedbackPopupStateFactory stateFactory) {
        this.stateFactory = stateFactory;
    }

    public NoBackFragment create() {
        // Each call builds a new popup; all of them share this factory's state factory.
        return new NoBackFragment(stateFactory);
    }
}
