/*
 * Dagger factory returning a new, empty GalleryHolder on every get call, via a shared INSTANCE.
 */
package app.presenter;

import dagger.internal.Factory;

public final class GalleryHolderProvider implements Factory<GalleryHolder> {
  public static final GalleryHolderProvider INSTANCE = new GalleryHolderProvider();

  @Override
  public GalleryHolder get() {
    return new GalleryHolder();
  }
}
