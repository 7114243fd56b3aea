/*
 * Click handlers for the report, suggestion and question choices, plus task logging.
 */
package ui.callbacks;

import android.view.View;

import app.task.callback.TaskLogger;

public interface FeedbackListener extends TaskLogger {
    void onClickedReport(View view);
    void onClickedSuggestion(View view);
    void onClickedQuestion(View view);
}
