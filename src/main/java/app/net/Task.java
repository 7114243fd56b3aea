package app.net;

/**
 * An image upload handed to a request task.
 */
public interface Task {
}
