/*
 * Each open method builds an intent with intentFactory cast to IntentFactory and starts it through
 * starter.startActivitySafely, so none of them throws a checked exception.
 */
package app.domain.interactor;

import android.app.Activity;

import app.contract.ActivityNavigator;
import app.contract.PurchaseHandler;
import app.contract.TutorialState;
import app.photo.IntentFactory;

/**
 * The settings (burger) screen's model: the pages and screens it opens.
 */
public class BurgerInteractor {
    /**
     * Must be an IntentFactory, since every open method casts it.
     */
    public PurchaseHandler starter;
    public TutorialState intentFactory;

    public BurgerInteractor(PurchaseHandler starter, TutorialState intentFactory, ActivityNavigator analytics) {
        this.starter = starter;
        this.intentFactory = intentFactory;
    }

    public void openPrivacyPolicy(Activity activity) {
        // The privacy and terms intents need no activity; the other three are built with it.
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createPrivacyIntent());
    }

    public void openTerms(Activity activity) {
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createTermsIntent());
    }

    public void openContact(Activity activity) {
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createContactScreenIntent(activity));
    }

    public void openStoreForRating(Activity activity) {
        // Opens the same rate intent FeedbackPresenter and UpdateLauncher use, so rating and
        // updating both lead to the store page.
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createRateIntent(activity));
    }

    public void openGoPro(Activity activity) {
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createGoProScreenIntent(activity));
    }
}
