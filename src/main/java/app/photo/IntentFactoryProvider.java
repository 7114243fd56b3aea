/*
 * Dagger factory whose get returns a new IntentFactory on each call.
 */
package app.photo;

import dagger.internal.Factory;

public final class IntentFactoryProvider implements Factory {
  public static final IntentFactoryProvider INSTANCE = new IntentFactoryProvider();

  @Override
  public Object get() {
    return new IntentFactory();
  }
}
