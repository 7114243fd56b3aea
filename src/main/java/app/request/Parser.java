package app.request;

/**
 * Handed to UploadPresenter, which parses replies itself (parseResponse) and keeps no reference.
 */
public class Parser {
}
