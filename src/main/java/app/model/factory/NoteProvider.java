/*
 * Dagger factory producing a new CounterFactory on every get call, reached through a shared
 * INSTANCE.
 */
package app.model.factory;

import dagger.internal.Factory;

public final class NoteProvider implements Factory<CounterFactory> {
  public static final NoteProvider INSTANCE = new NoteProvider();

  @Override
  public CounterFactory get() {
    return new CounterFactory();
  }
}
