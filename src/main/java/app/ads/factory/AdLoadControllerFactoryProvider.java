/*
 * Dagger factory for AdLoadControllerFactory. get() delegates to the static create(), which
 * returns a new instance on every call, and INSTANCE is one shared provider.
 */
package app.ads.factory;

public final class AdLoadControllerFactoryProvider implements dagger.internal.Factory {

  public AdLoadControllerFactoryProvider() {
  }

  @Override
  public Object get() {
    return create();
  }

  public static AdLoadControllerFactory create() {
    return new AdLoadControllerFactory();
  }

  public static final AdLoadControllerFactoryProvider INSTANCE =
      new AdLoadControllerFactoryProvider();
}
