package app.canvas.presenter;

import android.app.Activity;

import app.domain.interactor.CameraInteractor;
import ui.callbacks.SwitchListener;

/**
 * The camera screen's presenter; a failure to save or open the photo shows the error dialog.
 */
public class CameraPresenter extends BasePresenter<SwitchListener> {

    public CameraInteractor interactor;

    public CameraPresenter(SwitchListener view, CameraInteractor interactor) {
        super(view);
        this.interactor = interactor;
    }

    public void savePhoto(Activity _activity, byte[] jpeg) {
        // Any failure while saving or opening goes to the error dialog and is never rethrown to
        // the caller.
        try {
            interactor.openEditor(_activity, jpeg);
        } catch (Exception _exception) {
            showError(_exception);
        }
    }
}
