package app.request;

import app.net.Response;
import dagger.internal.Factory;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless singleton; get() returns a new, empty response cache each call.
 */
public final class CacheProvider implements Factory<Map<String, Response>> {
  public static final CacheProvider INSTANCE = new CacheProvider();

  @Override
  public Map<String, Response> get() {
    // A new map per call, so every Loader built through LoaderProvider keeps a cache of its own.
    return new HashMap<>();
  }
}
