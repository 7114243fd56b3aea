package app.canvas;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import app.ads.contracts.AdsRepository;
import app.contract.ActivityNavigator;
import app.contract.PurchaseHandler;
import app.contract.TutorialState;
import app.model.Counter;
import app.photo.IntentFactory;
import app.presenter.CounterHolder;
import app.session.SessionLoader;
import app.session.SessionManager;
import app.state.contract.LegalState;
import app.wiring.handle.ScreenHandle;

/**
 * The loading screen's flow: the legal version the user accepted (key LegalVersion of the
 * settings) against the server's, the major release against the installed one, and the screen
 * that comes next.
 */
public class StartupFlow implements AdsRepository {
    public PurchaseHandler starter;
    public TutorialState intentFactory;
    public ScreenHandle session;
    public SessionLoader sessionLoader;

    public StartupFlow(PurchaseHandler starter, TutorialState intentFactory, ScreenHandle session,
                       ActivityNavigator analytics, SessionLoader sessionLoader, LegalState legalState) {
        this.starter = starter;
        this.intentFactory = intentFactory;
        this.session = session;
        this.sessionLoader = sessionLoader;
    }

    /**
     * False only when the server's legal version is known and is not the one the user accepted.
     */
    public Boolean checkLegalAccepted(Activity activity) {
        // The activity is not consulted; this is the same check as isLegalAccepted.
        return isLegalAccepted();
    }

    public Boolean isLegalAccepted() {
        Counter legal = ((CounterHolder) sessionLoader.legalState).counter;
        // No server version counts as accepted. A user who never accepted reads -1, so a server
        // version of 3 gives false.
        return legal == null || legal.value.intValue() == ((SessionManager) session).settingsPrefs.getInt("LegalVersion", -1);
    }

    /**
     * True when the server answered both the legal version and the major release (the loading
     * screen's network success).
     */
    public Boolean isRatingDue() {
        return ((CounterHolder) sessionLoader.legalState).counter != null && sessionLoader.majorRelease != null;
    }

    public Boolean isMajorReleaseDue(Activity activity) throws Exception {
        if (sessionLoader.majorRelease == null) return false;
        String installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // Compares only the leading number of versionName: installed "2.7.1" gives 2, so a server
        // major release of 3 is due and 2 is not. A first part that is not a number throws
        // NumberFormatException.
        return sessionLoader.majorRelease.value > Integer.parseInt(installed.split("\\.")[0]);
    }

    public void requestNetworkPermission(Activity activity) throws Exception {
        starter.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET});
    }

    /**
     * The next screen once the server answered: update when a major release is due, else the
     * agreement when the legal version changed, else landing.
     */
    public void onNetworkSuccess(Activity activity) throws Exception {
        IntentFactory factory = (IntentFactory) intentFactory;
        // Order matters: a due update wins over a changed legal version, so the agreement is shown
        // only once the install is current.
        Intent next = isMajorReleaseDue(activity) ? factory.createUpdateScreenIntent(activity)
                : !isLegalAccepted() ? factory.createAgreementScreenIntent(activity)
                : factory.createLandingScreenIntent(activity);
        starter.startActivitySafely(activity, next);
    }

    /**
     * Goes straight to landing without the legal or release checks.
     */
    public void onPermissionsGranted(Activity activity) {
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createLandingScreenIntent(activity));
    }
}
