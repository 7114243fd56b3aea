package app.state.contract;

/**
 * Holds the gallery of the photo being edited.
 */
public interface ActivityHost {
}
