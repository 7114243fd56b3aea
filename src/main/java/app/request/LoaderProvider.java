/*
 * Combines a RequestBuilder provider with a response-cache provider to assemble a Loader. Both are
 * resolved again on every get(), so whether two Loaders share a cache depends only on what the
 * cache provider returns.
 */
package app.request;

import app.net.Response;
import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

/**
 * get() builds a new Loader each call.
 */
public final class LoaderProvider implements Factory<Loader> {
  public final Provider<RequestBuilder> requestBuilder;

  public final Provider<Map<String, Response>> cache;

  @Override
  public Loader get() {
    return new Loader(requestBuilder.get(), cache.get());
  }

  public LoaderProvider(Provider<RequestBuilder> requestBuilder, Provider<Map<String, Response>> cache) {
    this.requestBuilder = requestBuilder;
    this.cache = cache;
  }
}
