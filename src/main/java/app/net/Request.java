package app.net;

/**
 * A text request handed to a request task.
 */
public interface Request {
}
