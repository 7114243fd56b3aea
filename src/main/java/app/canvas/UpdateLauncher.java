package app.canvas;

import android.app.Activity;

import app.contract.ActivityNavigator;
import app.contract.PurchaseHandler;
import app.contract.TutorialState;
import app.photo.IntentFactory;
import app.session.SessionLoader;
import app.state.contract.LegalState;

/**
 * The update screen's model: the session loader whose prompt state the screen polls, and the
 * store page the update opens.
 */
public class UpdateLauncher {
    public PurchaseHandler starter;
    public TutorialState intentFactory;
    public SessionLoader sessionLoader;

    /**
     * legalState and analytics are accepted but not kept.
     */
    public UpdateLauncher(PurchaseHandler starter, TutorialState intentFactory, LegalState legalState,
                          SessionLoader sessionLoader, ActivityNavigator analytics) {
        this.starter = starter;
        this.intentFactory = intentFactory;
        this.sessionLoader = sessionLoader;
    }

    public void openStoreForUpdate(Activity activity) {
        // Uses the rate intent, the same store page the rating popup opens.
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createRateIntent(activity));
    }
}
