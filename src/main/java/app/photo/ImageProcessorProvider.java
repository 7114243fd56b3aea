/*
 * Dagger factory whose get builds a new ImageProcessor on every call.
 */
package app.photo;

import dagger.internal.Factory;

public final class ImageProcessorProvider implements Factory {
  public static final ImageProcessorProvider INSTANCE = new ImageProcessorProvider();

  @Override
  public Object get() {
    return new ImageProcessor();
  }
}
