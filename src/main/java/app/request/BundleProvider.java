package app.request;

import app.http.core.Bundle;
import dagger.internal.Factory;

/**
 * Stateless singleton; get() returns a new Bundle each call.
 */
public final class BundleProvider implements Factory<Bundle> {
  public static final BundleProvider INSTANCE = new BundleProvider();

  @Override
  public Bundle get() {
    // Each caller gets its own Bundle, so no instance is shared.
    return new Bundle();
  }
}
