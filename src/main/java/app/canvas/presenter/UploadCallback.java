/*
 * Bridges network uploads and image decoding to a bitmap view. removeUpload takes a client out of
 * the upload presenter's map and registers this object as its callback, so HTTP outcomes arrive in
 * onSuccess or onError. A successful image response is handed to a loader created with this as
 * listener, whose decoded bitmap returns through onBitmapReady to the view. Errors from any stage
 * are logged to the view with the three-argument log.
 */
package app.canvas.presenter;

import android.graphics.Bitmap;

import app.download.ImageResultListener;
import app.error.AppException;
import app.canvas.NavigatorHolder;
import app.http.HttpResponse;
import app.net.Client;
import app.net.Response;
import app.net.ResponseCallback;
import app.photo.UploadPresenter;
import ui.callbacks.BitmapListener;

public class UploadCallback extends BasePresenter<BitmapListener>
        implements ImageResultListener, ResponseCallback {

    public UploadCallback(BitmapListener view, NavigatorHolder connector) {
        super(view);
        this.controller = connector;
    }

    public NavigatorHolder controller;

    @Override
    public void onBitmapReady(Bitmap _bitmap) {
        view.onBitmapReady(_bitmap);
    }

    @Override
    public void onFailure(String _reason) {
        view.log(
                _reason,
                "Unexpected Error",
                "Please send us report bellow, if you encounter this error");
    }

    @Override
    public void onSuccess(Response _response) {
        HttpResponse response = (HttpResponse) _response;
        // Status codes from 400 to 600 inclusive are treated as failures: a 404 logs the
        // response's error message and stops here.
        if (response.statusCode.intValue() >= 400 && response.statusCode.intValue() <= 600) {
            view.log(
                    response.errorMessage,
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
            return;
        }
        // Only image content types are decoded; a 200 response with any other content type is
        // silently ignored.
        if (response.contentType.contains("image")) {
            byte[] byteArray = response.body;
            // The loader gets this object as its listener, closing the loop back into
            // onBitmapReady.
            controller.imageLoader.createLoader(this)
                    .execute(byteArray);
        }
    }

    @Override
    public void onError(String _reason) {
        view.log(
                _reason,
                "Unexpected Error",
                "Please send us report bellow, if you encounter this error");
    }

    public void removeUpload(Integer _ulid) {
        Client upload = null;
        try {
            UploadPresenter flow = (UploadPresenter) controller.uploadPresenter;
            // An unknown id yields null, so getError below throws and the lookup ends in a logged
            // error with no callback attached.
            upload = flow.clients.get(_ulid);
            // The client is removed from the map before its error is checked, so the entry is gone
            // even when the error path is taken.
            flow.clients.remove(_ulid);
            if (upload.getError() != null)
                throw new AppException(upload.getError());
        } catch (Exception _exception) {
            view.log(
                    _exception.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
            // Clearing the reference after any failure makes the guard below skip registering the
            // callback.
            upload = null;
        }
        if (upload == null) return;
        upload.setCallback(this);
    }
}
