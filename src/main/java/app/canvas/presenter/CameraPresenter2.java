/*
 * Drives the photo source screen: it asks for camera and storage permissions, opens the gallery,
 * camera, settings and manifesto screens, and turns a returned photo into an edit screen launch.
 * The injected navigator is cast to PhotoPickerHandler in every method, which supplies the intent
 * factory, platform helper, session saver and analytics wrapper. The gallery is started for result
 * with request code 0, and onActivityResult matches that code to forward the chosen uri. Failures
 * are caught per method and reported to the view as a full stack trace written by ErrorReporter
 * into a StringWriter.
 */
package app.canvas.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.canvas.PhotoPickerHandler;
import app.ads.contracts.AdsNavigator;
import app.photo.AndroidPlatformHelper;
import app.photo.BillingAdManager;
import app.photo.IntentFactory;
import app.contract.PurchaseHandler;
import app.session.SessionSaver;
import ui.callbacks.PhotoSourceListener;
import app.common.util.error.ErrorReporter;

import java.io.StringWriter;

public class CameraPresenter2 extends BasePresenter<PhotoSourceListener> {

    /**
     * Every method casts this to PhotoPickerHandler; an incompatible implementation ends in a
     * logged ClassCastException.
     */
    public AdsNavigator flow;

    public CameraPresenter2(PhotoSourceListener view, AdsNavigator helper) {
        super(view);
        this.flow = helper;
    }

    // Request code 0 returns a picked image, request code 1 a photo saved under the stored "CameraFile" uri
    public void onActivityResult(int requestCode, int resultCode, final Intent data, final Activity _activity) {
        // The two request-code branches are independent checks, and since the codes differ at most
        // one runs; any other code or a cancelled result does nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
            try {
                PhotoPickerHandler handler = (PhotoPickerHandler) flow;
                // A result with no data makes this throw, which is caught and logged as a stack
                // trace instead of launching the editor.
                Uri uri = data.getData();
                Intent editIntent = ((IntentFactory) handler.intentFactory).createEditIntent(_activity, uri);
                ((AndroidPlatformHelper) handler.starter).startActivitySafely(_activity, editIntent);
            } catch (Exception _exception) {
                final StringWriter sw = new StringWriter();
                ErrorReporter.printStackTrace(sw, _exception);
                view.log(sw.toString());
            }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
            try {
                PhotoPickerHandler handler = (PhotoPickerHandler) flow;
                // The camera result carries no uri here, so it is read back from the session
                // saver's preferences under the "CameraFile" key.
                Uri uri = Uri.parse(((SessionSaver) handler.sessionSaver).preferences.getString("CameraFile", ""));
                Intent editIntent = ((IntentFactory) handler.intentFactory).createEditIntent(_activity, uri);
                ((AndroidPlatformHelper) handler.starter).startActivitySafely(_activity, editIntent);
            } catch (Exception _exception) {
                final StringWriter sw = new StringWriter();
                ErrorReporter.printStackTrace(sw, _exception);
                view.log(sw.toString());
            }
    }

    /**
     * Asks for the storage permissions the picker needs; true when they are already granted, false
     * while the request is pending or when the call threw.
     */
    public Boolean requestStoragePermission(Activity _activity) {
        try {
            // The handler's own result is passed through unchanged; only a thrown exception turns
            // it into false.
            return ((PhotoPickerHandler) flow).requestStoragePermission(_activity);
        } catch (Exception _exception) {
            final StringWriter sw = new StringWriter();
            ErrorReporter.printStackTrace(sw, _exception);
            view.log(sw.toString());
            return false;
        }
    }

    /**
     * Opens the settings (burger) screen.
     */
    public void openSettings(Activity _activity) {
        try {
            ((PhotoPickerHandler) flow).openBurgerScreen(_activity);
        } catch (Exception _exception) {
            final StringWriter sw = new StringWriter();
            ErrorReporter.printStackTrace(sw, _exception);
            view.log(sw.toString());
        }
    }

    public Boolean requestCameraPermission(Activity _activity) {
        try {
            PhotoPickerHandler handler = (PhotoPickerHandler) flow;
            ((BillingAdManager) handler.analytics).analytics.logEvent("click_take_photo", null);
            int sdkVersion = Build.VERSION.SDK_INT;
            PurchaseHandler starter = handler.starter;
            // Only the camera permission is requested; the helper's boolean result is returned as
            // is.
            String[] permissions = {Manifest.permission.CAMERA};
            return ((AndroidPlatformHelper) starter)
                    .requestPermissions(_activity, permissions);
        } catch (Exception _exception) {
            final StringWriter sw = new StringWriter();
            ErrorReporter.printStackTrace(sw, _exception);
            view.log(sw.toString());
            return false;
        }
    }

    public void startCamera(Activity _activity) {
        try {
            PhotoPickerHandler handler = (PhotoPickerHandler) flow;
            // Started without a request code, so its result does not reach the request code 0
            // branch in onActivityResult.
            Intent intent = ((IntentFactory) handler.intentFactory).createCameraIntent(_activity);
            ((AndroidPlatformHelper) handler.starter).startActivitySafely(_activity, intent);
        } catch (Exception _exception) {
            final StringWriter sw = new StringWriter();
            ErrorReporter.printStackTrace(sw, _exception);
            view.log(sw.toString());
        }
    }

    public void openGallery(Activity _activity) {
        try {
            PhotoPickerHandler handler = (PhotoPickerHandler) flow;
            // Request code 0 here is what routes the picked image into onActivityResult's first
            // branch.
            Intent intent = ((IntentFactory) handler.intentFactory).createImagePickerIntent();
            ((AndroidPlatformHelper) handler.starter).startActivityForResultSafely(_activity, intent, 0);
        } catch (Exception _exception) {
            final StringWriter sw = new StringWriter();
            ErrorReporter.printStackTrace(sw, _exception);
            view.log(sw.toString());
        }
    }

    public void openManifesto(Activity _activity) {
        try {
            PhotoPickerHandler handler = (PhotoPickerHandler) flow;
            // The intent is built before the analytics event, so a failing factory skips the event
            // as well as the launch.
            Intent intent = ((IntentFactory) handler.intentFactory).createGoProScreenIntent(_activity);
            ((BillingAdManager) handler.analytics).analytics.logEvent("click_manifesto", null);
            ((AndroidPlatformHelper) handler.starter).startActivitySafely(_activity, intent);
        } catch (Exception _exception) {
            final StringWriter sw = new StringWriter();
            ErrorReporter.printStackTrace(sw, _exception);
            view.log(sw.toString());
        }
    }
}
