/*
 * Holds one GalleryContract reference, null until something assigns it.
 */
package app.presenter;

import app.model.contract.GalleryContract;
import app.state.contract.ActivityHost;

public class GalleryHolder implements ActivityHost {

  public GalleryContract gallery;
}
