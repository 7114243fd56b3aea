/*
 * Closes the popup's event bus and opens the store for rating, logging any failure from that call
 * with its stack trace.
 */
package app.canvas.listeners;

import android.view.View;

import java.io.StringWriter;

import app.canvas.FeedbackPresenter;
import app.canvas.presenter.SaveClickHandler;
import app.util.ErrorReporter;

public class FeedbackRetryListener implements View.OnClickListener {
    public SaveClickHandler handler;

    public FeedbackRetryListener(SaveClickHandler saveClickHandler) {
        this.handler = saveClickHandler;
    }

    @Override
    public void onClick(View view) {
        SaveClickHandler saveClickHandler = this.handler;
        saveClickHandler.eventBus.close();
        // The cast sits outside the try, so a wrong action type throws to the caller instead of
        // being logged.
        FeedbackPresenter feedbackPresenter = (FeedbackPresenter) saveClickHandler.action;
        try {
            feedbackPresenter.openStoreForRating(saveClickHandler.activity);
        } catch (Exception e) {
            // Uses the same report format as FeedbackClickListener, prefixed feedbackParse.
            StringWriter writer = ErrorReporter.toWriter(e);
            ErrorReporter.printTo(writer, e);
            saveClickHandler.errorView.log(ErrorReporter.startMessage("feedbackParse ").append(writer.toString()).toString(), "Unexpected Error", "Please send us report bellow, if you encounter this error");
        }
    }
}
