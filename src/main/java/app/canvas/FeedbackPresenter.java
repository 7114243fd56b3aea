package app.canvas;

import android.app.Activity;
import android.os.Bundle;

import app.contract.ActivityNavigator;
import app.contract.PurchaseHandler;
import app.contract.TutorialState;
import app.core.data.canvas.FeedbackActions;
import app.photo.IntentFactory;

/**
 * The "do you like?" popup's presenter over the feedback actions: analytics, and opening the
 * store's rating page or the feedback screen.
 */
public class FeedbackPresenter {
    public FeedbackActions actions;
    public PurchaseHandler starter;
    public TutorialState navigator;
    public ActivityNavigator analytics;

    /**
     * Copies starter, navigator and analytics out of actions once; reassigning those fields on
     * actions later is not seen here.
     */
    public FeedbackPresenter(FeedbackActions actions) {
        this.actions = actions;
        this.starter = actions.starter;
        this.navigator = actions.navigator;
        this.analytics = actions.analytics;
    }

    public void logEvent(String name, Bundle params) {
        actions.logEvent(name, params);
    }

    /**
     * Opens this app's page in the store, where the user can rate it.
     */
    public void openStoreForRating(Activity activity) {
        // The navigator must be an IntentFactory; any other TutorialState makes this cast throw
        // ClassCastException.
        starter.startActivitySafely(activity, ((IntentFactory) navigator).createRateIntent(activity));
    }
}
