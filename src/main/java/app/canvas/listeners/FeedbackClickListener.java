/*
 * Handles a click on the like popup's no button. It closes the popup's event bus, logs an
 * analytics event and opens the feedback screen, reporting any failure in the last two steps with
 * its stack trace.
 */
package app.canvas.listeners;

import android.app.Activity;
import android.view.View;

import java.io.StringWriter;

import app.canvas.FeedbackPresenter;
import app.canvas.presenter.SaveClickHandler;
import app.photo.AndroidPlatformHelper;
import app.photo.BillingAdManager;
import app.photo.IntentFactory;
import app.util.ErrorReporter;

public class FeedbackClickListener implements View.OnClickListener {
    public SaveClickHandler handler;

    public FeedbackClickListener(SaveClickHandler saveClickHandler) {
        this.handler = saveClickHandler;
    }

    @Override
    public void onClick(View view) {
        SaveClickHandler saveClickHandler = this.handler;
        // This runs before the try, so the bus is closed even when the later steps fail; an
        // exception here is not caught.
        saveClickHandler.eventBus.close();
        try {
            // The holder's fields are cast to concrete classes, and a mismatch throws
            // ClassCastException, which the catch below reports.
            FeedbackPresenter feedbackPresenter = (FeedbackPresenter) saveClickHandler.action;
            Activity activity = saveClickHandler.activity;
            BillingAdManager billingAdManager = (BillingAdManager) feedbackPresenter.analytics;
            // Null sends the event with no parameters.
            billingAdManager.analytics.logEvent("click_do_you_like_popup_no", null);
            ((AndroidPlatformHelper) feedbackPresenter.starter).startActivitySafely(activity, ((IntentFactory) feedbackPresenter.navigator).createFeedbackScreenIntent(activity, 0));
        } catch (Exception e) {
            // The stack trace is written into the writer, then logged with a feedbackParse prefix
            // plus a title and hint for the user.
            StringWriter writer = ErrorReporter.toWriter(e);
            ErrorReporter.printTo(writer, e);
            saveClickHandler.errorView.log(ErrorReporter.startMessage("feedbackParse ").append(writer.toString()).toString(), "Unexpected Error", "Please send us report bellow, if you encounter this error");
        }
    }
}
