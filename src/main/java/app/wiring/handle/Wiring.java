package app.wiring.handle;

import app.model.contract.GalleryContract;

/**
 * Keeps the editor's state between runs.
 */
public interface Wiring {
    void saveState(GalleryContract gallery);
}
