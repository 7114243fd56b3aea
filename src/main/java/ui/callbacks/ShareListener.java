/*
 * Share callbacks for the send click and for the start and finish of sharing, plus logging,
 * dismissal and task control.
 */
package ui.callbacks;

import android.view.View;

import app.task.callback.TaskController;
import app.task.callback.TaskLogger;
import app.view.contract.DismissableView;

public interface ShareListener extends TaskLogger, DismissableView, TaskController {
    void onSendButtonClicked(View view);
    void onShareStarted();
    void onShareFinished();
}
