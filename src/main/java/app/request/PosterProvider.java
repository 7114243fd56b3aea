/*
 * Supplies Poster instances, resolving the Bundle provider once per get() and handing that Bundle
 * to the new Poster's constructor.
 */
package app.request;

import app.http.core.Bundle;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() builds a new Poster each call.
 */
public final class PosterProvider implements Factory<Poster> {
  public final Provider<Bundle> bundle;

  @Override
  public Poster get() {
    return new Poster(bundle.get());
  }

  public PosterProvider(Provider<Bundle> bundle) {
    this.bundle = bundle;
  }
}
