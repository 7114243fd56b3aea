package app.photo;

public final class AndroidPlatformHelperProvider implements d.c.c_2 {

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
