package app.contract;

/**
 * Builds the intents that open the app's screens and outside pages.
 */
public interface TutorialState {
    /**
     * The other screens' intents are on IntentFactory, which callers cast to.
     */
    android.content.Intent createShareImageIntent(android.net.Uri fileToShare);

    android.content.Intent createResultScreenIntent(android.app.Activity activity, Integer indexOfHTTPRequest);
}
