/*
 * Update prompt callbacks: one click handler for updating, plus logging, dismissal and task
 * control.
 */
package ui.callbacks;

import android.view.View;

import app.task.callback.TaskController;
import app.task.callback.TaskLogger;
import app.view.contract.DismissableView;

public interface UpdateListener extends TaskLogger, DismissableView, TaskController {
    void onUpdateClicked(View view);
}
