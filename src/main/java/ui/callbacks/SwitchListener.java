/*
 * Task logger with a single click handler for a switch button.
 */
package ui.callbacks;

import android.view.View;

import app.task.callback.TaskLogger;

public interface SwitchListener extends TaskLogger  {
    void onSwitchButtonClicked(View view);
}
