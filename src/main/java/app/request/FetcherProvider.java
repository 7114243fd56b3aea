/*
 * Injection factory for Fetcher: each get() pulls one RequestBuilder from its provider, so
 * Fetchers share a builder only if that provider returns the same one.
 */
package app.request;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() builds a new Fetcher each call.
 */
public final class FetcherProvider implements Factory<Fetcher> {
  public final Provider<RequestBuilder> requestBuilder;

  @Override
  public Fetcher get() {
    return new Fetcher(requestBuilder.get());
  }

  public FetcherProvider(Provider<RequestBuilder> requestBuilder) {
    this.requestBuilder = requestBuilder;
  }
}
