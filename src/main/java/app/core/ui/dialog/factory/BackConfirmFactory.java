/*
 * Each create makes a new fragment and two listeners from the shared state factory.
 */
package app.core.ui.dialog.factory;

import app.ui.popup.BackConfirmFragment;
import app.ui.popup.factories.FeedbackPopupStateFactory;
import app.view.contract.DismissableView;

/**
 * Builds the back-confirmation popup: close and "no" close the popup, "yes" closes the screen.
 */
public class BackConfirmFactory {
    public FeedbackPopupStateFactory stateFactory;

    public BackConfirmFactory(FeedbackPopupStateFactory stateFactory) {
        this.stateFactory = stateFactory;
    }

    public BackConfirmFragment create(DismissableView screen) {
        BackConfirmFragment fragment = new BackConfirmFragment();
        // The fragment is built first because its own close listener is made from it; the yes
        // listener is made from the screen instead.
        fragment.setCloseListener(stateFactory.create(fragment));
        fragment.setYesListener(stateFactory.create(screen));
        return fragment;
    }
}
