package app.request;

import dagger.internal.Factory;

/**
 * Stateless singleton; get() returns a new BitmapRequestBuilder each call.
 */
public final class BitmapRequestBuilderProvider implements Factory<BitmapRequestBuilder> {
  /**
   * The one shared instance. get() still builds a new builder, so callers never share one.
   */
  public static final BitmapRequestBuilderProvider INSTANCE = new BitmapRequestBuilderProvider();

  @Override
  public BitmapRequestBuilder get() {
    return new BitmapRequestBuilder();
  }
}
