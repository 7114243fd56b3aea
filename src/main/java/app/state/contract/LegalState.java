package app.state.contract;

/**
 * Holds the counter of the accepted legal version.
 */
public interface LegalState {
}
