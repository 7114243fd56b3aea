/*
 * Dagger factory that returns a new AndroidPlatformHelper on each get(); INSTANCE is the shared
 * factory.
 */
package app.photo;

public final class AndroidPlatformHelperProvider implements dagger.internal.Factory {

  public AndroidPlatformHelperProvider() {
  }

  @Override
  public Object get() {
    return new AndroidPlatformHelper();
  }

  public static final AndroidPlatformHelperProvider
      INSTANCE =
      new AndroidPlatformHelperProvider();
}
