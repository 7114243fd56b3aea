/*
 * Builds a FeedbackFragment and wires its three states. One SaveClickHandler, made from the new
 * fragment, the presenter, the activity and the logger, is the fragment's result handler and is
 * also passed to the yes and info state factories. The close state is built from the fragment
 * alone. Each create call makes a new fragment and a new handler; only the four injected fields
 * are shared between the popups it builds.
 */
package app.view.factory;

import android.app.Activity;

import app.canvas.FeedbackPresenter;
import app.canvas.presenter.SaveClickHandler;
import app.task.callback.TaskLogger;
import app.ui.popup.FeedbackFragment;
import app.ui.popup.factories.ErrorPopupStateFactory;
import app.ui.popup.factories.FeedbackPopupStateFactory;
import app.ui.popup.factories.InfoPopupStateFactory;

/**
 * Builds the "do you like?" popup: yes opens the store's rating page, no the feedback screen, and
 * close only closes it. Errors go to the given logger.
 */
public class MenuScreenFactory {
    public FeedbackPopupStateFactory stateFactory;
    public InfoPopupStateFactory noStateFactory;
    public ErrorPopupStateFactory yesStateFactory;
    public FeedbackPresenter presenter;

    public MenuScreenFactory(FeedbackPopupStateFactory stateFactory, InfoPopupStateFactory noStateFactory,
                             ErrorPopupStateFactory yesStateFactory, FeedbackPresenter presenter) {
        this.stateFactory = stateFactory;
        this.noStateFactory = noStateFactory;
        this.yesStateFactory = yesStateFactory;
        this.presenter = presenter;
    }

    public FeedbackFragment create(Activity activity, TaskLogger errorView) {
        FeedbackFragment fragment = new FeedbackFragment();
        // The handler is built before any state because both state factories below take it, so the
        // yes and info states act through this same instance.
        SaveClickHandler handler = new SaveClickHandler(fragment, presenter, activity, errorView);
        fragment.onResultReady(handler);
        fragment.setYesState(yesStateFactory.create(handler));
        fragment.setInfoState(noStateFactory.create(handler));
        // The close state gets the fragment rather than the handler, so closing goes to the
        // fragment itself and not through the presenter.
        fragment.setCloseState(stateFactory.create(fragment));
        return fragment;
    }
}
