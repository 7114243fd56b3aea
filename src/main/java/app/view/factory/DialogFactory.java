/*
 * Creates ErrorFragment popups through seven overloads that differ only in which of view, message,
 * headline and sub-headline they pass. Every popup gets this factory's single
 * FeedbackPopupStateFactory. The one-string and three-string create overloads delegate to
 * createDialog, while the two-string one calls its own ErrorFragment constructor directly.
 */
package app.view.factory;

import app.ui.popup.ErrorFragment;
import app.ui.popup.factories.FeedbackPopupStateFactory;
import app.view.contract.ConsentView;

/**
 * Builds the error popup: the message, and whether it shows the headline and the hint below it.
 * With a ConsentView, closing the popup also dismisses that screen.
 */
public class DialogFactory {
    /**
     * Handed to every popup built here, so all of them share this one instance.
     */
    public FeedbackPopupStateFactory stateFactory;

    public DialogFactory(FeedbackPopupStateFactory stateFactory) {
        this.stateFactory = stateFactory;
    }

    public ErrorFragment createDialog(String message) {
        return new ErrorFragment(message, stateFactory);
    }

    public ErrorFragment createDialog(String message, String headline, String subHeadline) {
        return new ErrorFragment(message, headline, subHeadline, stateFactory);
    }

    public ErrorFragment createDialog(ConsentView view, String message) {
        return new ErrorFragment(view, message, stateFactory);
    }

    public ErrorFragment createDialog(ConsentView view, String message, String headline, String subHeadline) {
        return new ErrorFragment(view, message, headline, subHeadline, stateFactory);
    }

    public ErrorFragment create(String message) {
        return createDialog(message);
    }

    /**
     * The only overload that gives a headline without a sub-headline.
     */
    public ErrorFragment create(String message, String headline) {
        return new ErrorFragment(message, headline, stateFactory);
    }

    public ErrorFragment create(String message, String headline, String subHeadline) {
        return createDialog(message, headline, subHeadline);
    }
}
