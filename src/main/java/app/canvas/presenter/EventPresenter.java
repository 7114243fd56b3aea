package app.canvas.presenter;

import android.os.Bundle;

import app.contract.ActivityNavigator;
import app.photo.BillingAdManager;
import ui.callbacks.CombinedListener;

/**
 * The go-pro screen's presenter: logs its events to analytics; a failure shows the error dialog.
 */
public class EventPresenter extends BasePresenter<CombinedListener> {

    public ActivityNavigator analytics;

    public EventPresenter(CombinedListener view, ActivityNavigator analytics) {
        super(view);
        this.analytics = analytics;
    }

    public void logEvent(String name, Bundle params) {
        // analytics must be a BillingAdManager; a failed cast is caught here too and shown as an
        // error.
        try {
            ((BillingAdManager) analytics).analytics.logEvent(name, params);
        } catch (Exception _exception) {
            showError(_exception);
        }
    }
}
