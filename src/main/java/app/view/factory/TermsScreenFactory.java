package app.view.factory;

import android.view.View;

import app.ui.popup.NoConnectionFragment;
import app.ui.popup.factories.FeedbackPopupStateFactory;

/**
 * Builds the no-connection popup whose refresh button calls the given listener.
 */
public class TermsScreenFactory {
    public FeedbackPopupStateFactory stateFactory;

    public TermsScreenFactory(FeedbackPopupStateFactory stateFactory) {
        this.stateFactory = stateFactory;
    }

    /**
     * Each call builds a new popup with the shared state factory and the listener as given.
     */
    public NoConnectionFragment createTerms(View.OnClickListener listener) {
        return new NoConnectionFragment(stateFactory, listener);
    }
}
