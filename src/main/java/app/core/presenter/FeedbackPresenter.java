/*
 * The screen calls submitFeedback with itself and its form; the presenter checks the connection,
 * reads the text and hands it to FeedbackActions.sendFeedback with an anonymous ResponseCallback
 * that turns the reply into either onShareFinished or the error dialog.
 */
package app.core.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lorvorix.R;
import com.lorvorix.views.activities.FeedbackScreenActivity;

import app.canvas.presenter.BasePresenter;
import app.core.data.canvas.FeedbackActions;
import app.http.HttpResponse;
import app.net.Response;
import app.net.ResponseCallback;
import ui.callbacks.ShareListener;

/**
 * The feedback screen's presenter: the connection check, and sending the typed text, which the
 * screen brackets with onShareStarted and onShareFinished. Failures show the error dialog.
 */
public class FeedbackPresenter extends BasePresenter<ShareListener> {

    public FeedbackActions actions;

    public FeedbackPresenter(ShareListener view, FeedbackActions actions) {
        super(view);
        this.actions = actions;
    }

    /**
     * Also returns false when the check throws, after showing the error, so a failed check counts
     * as offline.
     */
    public Boolean checkAccess(Activity _activity) {
        try {
            return actions.isConnected(_activity);
        } catch (Exception _exception) {
            showError(_exception);
            return false;
        }
    }

    /**
     * Offline, shows the no-connection popup instead of sending.
     */
    public void submitFeedback(final ShareListener screen, View form) {
        // screen must be an Activity here and a FeedbackScreenActivity for the type below; both
        // casts rely on the feedback screen being passed.
        if (!checkAccess((Activity) screen)) {
            screen.startPreview();
            return;
        }
        try {
            String text = ((TextView) form.findViewById(R.id.feedbackFreeText)).getText().toString();
            // The text is read before this call, so a missing text view fails into showError
            // before the screen is told that sending started.
            screen.onShareStarted();
            actions.sendFeedback(((FeedbackScreenActivity) screen).getFeedbackType(), text, new ResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    HttpResponse reply = (HttpResponse) response;
                    // Status 400 or above counts as failure: a 404 becomes the message "404 "
                    // followed by uploadUrl in the error dialog, and onShareFinished is not
                    // called.
                    if (reply.statusCode >= 400)
                        onFailure(reply.statusCode + " " + reply.uploadUrl);
                    else
                        screen.onShareFinished();
                }

                @Override
                public void onFailure(String error) {
                    view.log(error, "Unexpected Error", "Please send us report bellow, if you encounter this error");
                }
            });
        } catch (Exception _exception) {
            showError(_exception);
        }
    }
}
