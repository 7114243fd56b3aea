/*
 * Logging contract taking a message alone, with a cause, or with a title and description.
 */
package app.task.callback;

public interface TaskLogger {

    public void log(String message);

    public void log(String message, String cause);

    public void log(String message, String title, String description);
}
