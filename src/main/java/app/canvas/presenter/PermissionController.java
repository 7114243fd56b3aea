/*
 * Backs the update prompt screen with an injected UpdateLauncher: it reports connectivity, whether
 * the first prompt is still waiting for its answer, and opens the store for the update. Each
 * method catches any exception and logs its stack trace to the view, returning false where a
 * Boolean is expected.
 */
package app.canvas.presenter;

import android.app.Activity;

import app.canvas.UpdateLauncher;
import app.photo.AndroidPlatformHelper;
import app.session.SessionLoader;
import ui.callbacks.UpdateListener;
import app.common.util.error.ErrorReporter;

import java.io.StringWriter;

public class PermissionController extends BasePresenter<UpdateListener> {

    public UpdateLauncher presenter;

    public PermissionController(UpdateListener view, UpdateLauncher model) {
        super(view);
        this.presenter = model;
    }

    public Boolean checkPermission(Activity _activity) {
        try {
            // Despite its name, this answers internet connectivity through the launcher's platform
            // helper.
            return ((AndroidPlatformHelper) presenter.starter).isInternetConnected(_activity);
        } catch (Exception _exception) {
            StringWriter
                    sw = new StringWriter();
            ErrorReporter.printStackTrace(sw, _exception);
            view.log(sw.toString());
            return false;
        }
    }

    public Boolean isEnabled() {
        try {
            UpdateLauncher launcher = presenter;
            // Same rule as ActionController.isPermissionCheckRunning: the first prompt flag counts
            // only while its counter is still 0.
            if (((SessionLoader) launcher.sessionLoader).firstPromptCount.intValue() == 0)
                return ((SessionLoader) launcher.sessionLoader).firstPromptEnabled;
            else
                return false;
        } catch (Exception _exception) {
            StringWriter
                    sw = new StringWriter();
            ErrorReporter.printStackTrace(sw, _exception);
            view.log(sw.toString());
            return false;
        }
    }

    public void requestPermission(Activity _activity) {
        try {
            // Delegates to the launcher, which opens the store for the update.
            presenter.openStoreForUpdate(_activity);
        } catch (Exception _exception) {
            StringWriter
                    sw = new StringWriter();
            ErrorReporter.printStackTrace(sw, _exception);
            view.log(sw.toString());
        }
    }
}
