/*
 * Dagger factory that builds a new ImageFileManager on each get(), fetching a NoteFactory from its
 * provider that the constructor does not keep.
 */
package app.photo;

import app.model.factory.NoteFactory;

public final class ImageFileManagerProvider implements dagger.internal.Factory {

  public final javax.inject.Provider<NoteFactory> factoryProvider;

  public ImageFileManagerProvider(javax.inject.Provider<NoteFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public Object get() {
    return new ImageFileManager(factoryProvider.get());
  }
}
