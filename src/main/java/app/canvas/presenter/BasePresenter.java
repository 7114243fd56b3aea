package app.canvas.presenter;

import app.task.callback.TaskLogger;

/**
 * A presenter bound to the view it reports to.
 */
public class BasePresenter<V> {
    public V view;

    /**
     * The view must also be a TaskLogger for showError, or the cast there throws.
     */
    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * Shows an unexpected failure in the view's error dialog.
     */
    public void showError(Exception _exception) {
        ((TaskLogger) view).log(
                _exception.getMessage(),
                "Unexpected Error",
                "Please send us report bellow, if you encounter this error");
    }
}
