package app.request;

import dagger.internal.Factory;

/**
 * Stateless singleton; get() returns a new RequestBuilder each call.
 */
public final class RequestBuilderProvider implements Factory<RequestBuilder> {
  public static final RequestBuilderProvider INSTANCE = new RequestBuilderProvider();

  @Override
  public RequestBuilder get() {
    // Every get() builds a new RequestBuilder.
    return new RequestBuilder();
  }
}
