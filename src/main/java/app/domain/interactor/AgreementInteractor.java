package app.domain.interactor;

import android.app.Activity;
import android.content.Context;

import app.contract.PurchaseHandler;
import app.contract.TutorialState;
import app.model.Counter;
import app.photo.IntentFactory;
import app.presenter.CounterHolder;
import app.session.SessionLoader;
import app.state.contract.LegalState;

/**
 * The agreement screen's model: the terms and privacy pages, and accepting the server's current
 * legal version (key LegalVersion of the settings, which StartupFlow checks).
 */
public class AgreementInteractor {
    public PurchaseHandler starter;
    public TutorialState intentFactory;
    public LegalState legalState;

    /**
     * sessionLoader is accepted but not kept.
     */
    public AgreementInteractor(PurchaseHandler starter, TutorialState intentFactory, LegalState legalState, SessionLoader sessionLoader) {
        this.starter = starter;
        this.intentFactory = intentFactory;
        this.legalState = legalState;
    }

    public Boolean isConnected(Activity activity) throws Exception {
        return starter.isInternetConnected(activity);
    }

    public void openTerms(Activity activity) {
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createTermsIntent());
    }

    public void openPrivacy(Activity activity) {
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createPrivacyIntent());
    }

    /**
     * Keeps the legal version as accepted when the server gave one, then opens landing.
     */
    public void accept(Activity activity) {
        Counter legal = ((CounterHolder) legalState).counter;
        // Without a server version nothing is written; StartupFlow also treats a missing server
        // version as accepted.
        if (legal != null)
            activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("LegalVersion", legal.value).apply();
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createLandingScreenIntent(activity));
    }
}
