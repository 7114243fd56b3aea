/*
 * Exposes startup checks and navigation actions to a combined view by casting the injected
 * repository to StartupFlow and reaching through its session loader, intent factory and platform
 * helper. Each method except shareApp, which delegates to openHelp, wraps its work in a try block
 * and reports any exception, including a failed cast, through the view's three-argument log using
 * only the exception message. Boolean checks fall back to false on failure, except
 * getNetworkSuccess and getPermissionsGranted, which return null. Navigation methods first build
 * an intent from the factory and then launch it through the platform helper.
 */
package app.canvas.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.canvas.StartupFlow;
import app.ads.contracts.AdsRepository;
import app.photo.AndroidPlatformHelper;
import app.photo.IntentFactory;
import app.session.SessionLoader;
import ui.callbacks.CombinedCallbacks;

public class ActionController extends BasePresenter<CombinedCallbacks> {

    /**
     * Declared as AdsRepository but every method casts it to StartupFlow, so any other
     * implementation ends in a logged ClassCastException.
     */
    public AdsRepository flow;

    public ActionController(CombinedCallbacks view, AdsRepository connector) {
        super(view);
        this.flow = connector;
    }

    /**
     * Returns the flow's legal-acceptance check for this activity, or false when that check
     * throws.
     */
    public Boolean checkPermission(Activity _activity) {
        try {
            return ((StartupFlow) flow).checkLegalAccepted(_activity);
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
            return false;
        }
    }

    public Boolean isPermissionCheckRunning() {
        try {
            // Example: flag on and counter 0 gives true; counter 3 gives false whatever the flag
            // holds.
            StartupFlow startup = (StartupFlow) flow;
            // The legal version request runs from the time it is sent (flag on) until its first
            // answer (counter above zero).
            if (((SessionLoader) startup.sessionLoader).firstPromptCount.intValue() == 0)
                return ((SessionLoader) startup.sessionLoader).firstPromptEnabled;
            else
                return false;
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
            return false;
        }
    }

    public Boolean isNetworkCheckRunning() {
        try {
            StartupFlow startup = (StartupFlow) flow;
            // Same rule as isPermissionCheckRunning, for the major release request.
            if (((SessionLoader) startup.sessionLoader).secondPromptCount.intValue() == 0)
                return ((SessionLoader) startup.sessionLoader).secondPromptEnabled;
            else
                return false;
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
            return false;
        }
    }

    /**
     * Result comes from StartupFlow.isRatingDue; null on failure, so a caller that unboxes it must
     * handle null or it will throw.
     */
    public Boolean getNetworkSuccess() {
        try {
            return ((StartupFlow) flow).isRatingDue();
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
            return null;
        }
    }

    /**
     * Connectivity is answered by the platform helper held in the flow's starter field, with false
     * on failure.
     */
    public Boolean checkInternet(Activity _activity) {
        try {
            StartupFlow startup = (StartupFlow) flow;
            return ((AndroidPlatformHelper) startup.starter).isInternetConnected(_activity);
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
            return false;
        }
    }

    /**
     * Like getNetworkSuccess, this yields null rather than false when the lookup throws.
     */
    public Boolean getPermissionsGranted() {
        try {
            return ((StartupFlow) flow).isLegalAccepted();
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
            return null;
        }
    }

    /**
     * Builds the agreement screen intent and starts it through the helper's safe start.
     */
    public void openHelp(Context _context) {
        try {
            StartupFlow startup = (StartupFlow) flow;
            Intent intent = ((IntentFactory) startup.intentFactory).createAgreementScreenIntent(_context);
            ((AndroidPlatformHelper) startup.starter).startActivitySafely(_context, intent);
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    public void openManifesto(Context _context) {
        try {
            StartupFlow startup = (StartupFlow) flow;
            // The context is cast to Activity for the factory, so passing a non-Activity context
            // ends in a logged ClassCastException and no screen opens.
            Intent intent = ((IntentFactory) startup.intentFactory).createGoProScreenIntent((Activity) _context);
            ((AndroidPlatformHelper) startup.starter).startActivitySafely(_context, intent);
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * Builds the rating intent from the activity and starts it the same way as the other screens.
     */
    public void openRateLink(Activity _activity) {
        try {
            StartupFlow startup = (StartupFlow) flow;
            Intent intent = ((IntentFactory) startup.intentFactory).createRateIntent(_activity);
            ((AndroidPlatformHelper) startup.starter).startActivitySafely(_activity, intent);
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * True only means the request call returned without throwing, not that the permission was
     * granted.
     */
    public Boolean requestPermission(Activity _activity) {
        try {
            ((StartupFlow) flow).requestNetworkPermission(_activity);
            return true;
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
            return false;
        }
    }

    /**
     * Forwards the activity to the flow's own onNetworkSuccess, logging if that throws.
     */
    public void onNetworkSuccess(Activity _activity) {
        try {
            ((StartupFlow) flow).onNetworkSuccess(_activity);
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * Forwards the activity to the flow's onPermissionsGranted, logging if that throws.
     */
    public void onPermissionsGranted(Activity _activity) {
        try {
            ((StartupFlow) flow).onPermissionsGranted(_activity);
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    public void shareApp(Context _context) {
        // Sharing opens the same agreement screen as openHelp, with its error handling.
        openHelp(_context);
    }
}
