package app.http.core;

/**
 * Options handed with a text request; TextRequest ignores them.
 */
public class Bundle {
}
