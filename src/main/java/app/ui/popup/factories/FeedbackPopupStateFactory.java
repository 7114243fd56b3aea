/*
 * Creates a new DialogCloseListener for a dismissable view on each call, with or without a popup
 * config; ErrorFragment and InfoFragment use it.
 */
package app.ui.popup.factories;

import app.canvas.listeners.DialogCloseListener;
import app.view.contract.ConsentView;
import app.view.contract.DismissableView;

public class FeedbackPopupStateFactory {

    public DialogCloseListener create(DismissableView dismissableView) {
        return new DialogCloseListener(dismissableView);
    }

    public DialogCloseListener create(DismissableView dismissableView, ConsentView popupConfig) {
        return new DialogCloseListener(dismissableView, popupConfig);
    }
}
