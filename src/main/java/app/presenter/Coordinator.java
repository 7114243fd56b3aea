package app.presenter;

import app.model.contract.PostContract;
import app.request.Fetcher;
import app.request.Sender;
import app.session.SessionManager;
import app.state.contract.RatingState;
import app.wiring.handle.ScreenHandle;

public class Coordinator  implements RatingState {

    public PostContract post;

    public ScreenHandle source;

    /**
     * Returns the post, failing with the session's error if one was recorded.
     */
      public PostContract requirePost() {
        try {
            // A recorded session error is rethrown as a checked Exception via sneakyThrow, so
            // callers get it without a throws clause.
            if (((SessionManager) source).errorMessage != null) {
                throw new Exception(((SessionManager) source).errorMessage);
            }
            return post;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original Throwable propagates unwrapped; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * source must be a SessionManager whose fetcher and sender are non-null, or this throws.
     */
    public Coordinator(ScreenHandle source) {
        this.source = source;
        // Registers this coordinator with the session and its request helpers.
        SessionManager session = (SessionManager) source;
        // Each new Coordinator replaces any earlier one registered on the session and its helpers.
        session.ratingState = this;
        Fetcher fetcher = session.fetcher;
        fetcher.ratingState = this;
        fetcher.listener = session;
        Sender sender = session.sender;
        sender.ratingState = this;
        sender.listener = session;
    }
}
