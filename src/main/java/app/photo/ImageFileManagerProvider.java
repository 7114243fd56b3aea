package app.photo;

import app.model.factory.NoteFactory;

public final class ImageFileManagerProvider implements d.c.c_2 {

  public final e.a.a_2<NoteFactory> factoryProvider;

  public ImageFileManagerProvider(e.a.a_2<NoteFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public Object get() {
    return new ImageFileManager(factoryProvider.get());
  }
}
