/*
 * Injection factory for SessionSaver, whose only constructor dependency is a GalleryFactory; the
 * saver it returns has no preferences until the caller runs init(Context).
 */
package app.session;

import app.model.factory.GalleryFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new SessionSaver.
 */
public final class SessionSaverProvider implements Factory<SessionSaver> {
  public final Provider<GalleryFactory> galleryFactory;

  @Override
  public SessionSaver get() {
    return new SessionSaver(galleryFactory.get());
  }

  public SessionSaverProvider(Provider<GalleryFactory> galleryFactory) {
    this.galleryFactory = galleryFactory;
  }
}
