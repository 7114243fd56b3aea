/*
 * Click listener that opens a result screen for the photo of the hosting CanvasScreenActivity. It
 * checks storage permission, prepares the photo through the presenter's model, builds the result
 * intent from the returned upload code and starts it. Errors in the prepare, build and start steps
 * are shown through the presenter's view log and not rethrown.
 */
package app.canvas.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.lorvorix.views.activities.CanvasScreenActivity;

import ui.callbacks.AdHolder;
import app.canvas.PhotoCanvasPresenter;
import app.canvas.presenter.CanvasPresenter;
import app.ui.popup.handlers.PopupClickHandler;

public class ShareUriClickListener implements
        View.OnClickListener, PopupClickHandler {

    public final AdHolder presenter;

    public ShareUriClickListener(AdHolder presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        ViewGroup parentView = ((ViewGroup) v.getParent());
        View childAt = parentView.getChildAt(0);
        AdHolder presenter = this.presenter;
        CanvasScreenActivity activity = findActivity(v.getContext());
        // The photo URI comes from a second walk of the context chain; a null activity makes this
        // line throw before the try block.
        Uri imageUri = findActivity(v.getContext()).photoUri;

        CanvasPresenter canvasPresenter = (CanvasPresenter) presenter;
        // The storage permission check runs outside the try block, so its exceptions are not reported
        // through the log below.
        canvasPresenter.checkStoragePermission(activity);
        try {
            // The presenter's model must be a PhotoCanvasPresenter; a failed cast is caught below
            // and logged.
            PhotoCanvasPresenter photoCanvasPresenter = ((PhotoCanvasPresenter) canvasPresenter.model);
            // The code returned by preparePhoto is what the result screen intent carries.
            Integer uploadCode = photoCanvasPresenter.preparePhoto(activity, imageUri);

            PhotoCanvasPresenter photoCanvasPresenter1 = (PhotoCanvasPresenter) canvasPresenter.model;
            Intent intent = photoCanvasPresenter1.resources.createResultScreenIntent(activity, uploadCode);

            photoCanvasPresenter1.permissions.startActivitySafely(activity, intent);
        } catch(Exception e) {
            // Only the exception message reaches the log, with a fixed title and prompt.
            canvasPresenter.view.log(e.getMessage(),
                    "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }

    }

    /**
     * Walks the ContextWrapper chain and returns the first Activity, cast to CanvasScreenActivity;
     * returns null when no Activity wraps the context, and any other Activity type makes the cast
     * throw.
     */
    public CanvasScreenActivity findActivity(Context v) {
        Context context = v;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                CanvasScreenActivity activity = (CanvasScreenActivity) context;
                return activity;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }
}
