/*
 * Dagger factory whose get and static provideInstance both return a new GalleryFactory on each
 * call; INSTANCE is one shared provider.
 */
package app.model.factory;

import dagger.internal.Factory;

public final class GalleryProvider implements Factory<GalleryFactory> {
  public static final GalleryProvider INSTANCE = new GalleryProvider();

  @Override
  public GalleryFactory get() {
    return provideInstance();
  }

  public static GalleryFactory provideInstance() {
    return new GalleryFactory();
  }
}
