package app.state.contract;

/**
 * Hands out the logged-in user's credentials.
 */
public interface RatingState {
}
