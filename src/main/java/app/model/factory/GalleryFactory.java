/*
 * Creates a new Gallery on each call, exposed only through GalleryContract.
 */
package app.model.factory;

import app.model.Gallery;
import app.model.contract.GalleryContract;

public class GalleryFactory {
    public GalleryContract create() {
        GalleryContract instance = new Gallery();
        return instance;
    }
}
