/*
 * openEditor saves the bytes, wraps the file in a Uri and starts the editor with it, in that order
 * because each step needs the previous result.
 */
package app.domain.interactor;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

import app.contract.PhotoFileProvider;
import app.contract.PurchaseHandler;
import app.contract.TutorialState;
import app.photo.IntentFactory;

/**
 * The camera screen's model: saves a captured JPEG and opens it in the editor.
 */
public class CameraInteractor {
    public PurchaseHandler starter;
    public TutorialState intentFactory;
    public PhotoFileProvider files;

    public CameraInteractor(PurchaseHandler starter, TutorialState intentFactory, PhotoFileProvider files) {
        this.starter = starter;
        this.intentFactory = intentFactory;
        this.files = files;
    }

    public void openEditor(Activity activity, byte[] jpeg) throws Exception {
        // An AppException here stops the flow before any screen opens and reaches CameraPresenter,
        // which shows the error dialog.
        File photo = files.saveBytesToTempFile(jpeg, activity);
        Uri uri = files.getFileUri(activity, photo);
        starter.startActivitySafely(activity, ((IntentFactory) intentFactory).createEditIntent(activity, uri));
    }
}
