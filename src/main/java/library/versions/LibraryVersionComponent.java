/*
 * Instance factory that builds a LibraryVersionReport from the set of LibraryKey entries the
 * container lookup returns, together with the shared registry singleton.
 */
package library.versions;

import core.platform.library.components.ComponentLookup;
import core.platform.library.components.InstanceFactory;

public final class LibraryVersionComponent implements InstanceFactory {

  public static final LibraryVersionComponent INSTANCE = new LibraryVersionComponent();

  public LibraryVersionComponent() {}

  @Override
  public Object create(ComponentLookup container) {
    return new LibraryVersionReport(container.getAll(LibraryKey.class), LibraryRegistry.getInstance());
  }
}
