package app.core.data.local.state;

import app.session.SessionSaver;
import app.wiring.handle.Wiring;

/**
 * The people detection as the editor's saved session records it (the "session" preferences):
 * setItems saves IsDetectionDone there with the boxes. A session that saved no detection has none
 * left undone.
 */
public class DetectionState {
    public Wiring session;

    public DetectionState(Wiring session) {
        this.session = session;
    }

    public Boolean isDone() {
        // Reads through SessionSaver, so session must be one; any other Wiring fails the cast.
        return ((SessionSaver) session).preferences.getBoolean("IsDetectionDone", true);
    }
}
