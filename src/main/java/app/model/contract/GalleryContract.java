/*
 * Marker interface with no members, implemented by Gallery and returned by GalleryFactory.
 */
package app.model.contract;

public interface GalleryContract {
}
