/*
 * Joins TaskLogger and TaskController into one type, adding no methods.
 */
package ui.callbacks;

import app.task.callback.TaskController;
import app.task.callback.TaskLogger;

public interface CombinedCallbacks extends TaskLogger, TaskController {
}
