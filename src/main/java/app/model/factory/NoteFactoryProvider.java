/*
 * Dagger factory for NoteFactory; create returns the shared INSTANCE, while get builds a new
 * NoteFactory on each call.
 */
package app.model.factory;

import dagger.internal.Factory;

public final class NoteFactoryProvider implements Factory<NoteFactory> {
  public static final NoteFactoryProvider INSTANCE = new NoteFactoryProvider();

  @Override
  public NoteFactory get() {
    return new NoteFactory();
  }

  public static NoteFactoryProvider create() {
    return INSTANCE;
  }
}
