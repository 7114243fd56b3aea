/*
 * Listener that can also save a post's settings through saveSettings.
 */
package app.wiring.handle;

import app.model.contract.PostContract;
import app.net.Listener;

public interface ScreenHandle extends Listener {
    void saveSettings(PostContract post);
}
