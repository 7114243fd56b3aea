/*
 * Injection factory for Sender; each get() wraps a freshly resolved RequestBuilder in a new
 * Sender, leaving ratingState, listener and client for later setters.
 */
package app.request;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() builds a new Sender each call.
 */
public final class SenderProvider implements Factory<Sender> {
  public final Provider<RequestBuilder> requestBuilder;

  @Override
  public Sender get() {
    return new Sender(requestBuilder.get());
  }

  public SenderProvider(Provider<RequestBuilder> requestBuilder) {
    this.requestBuilder = requestBuilder;
  }
}
