/*
 * Joins TaskLogger and DismissableView into one type, adding no methods.
 */
package ui.callbacks;

import app.task.callback.TaskLogger;
import app.view.contract.DismissableView;

public interface CombinedListener extends TaskLogger, DismissableView {
}
