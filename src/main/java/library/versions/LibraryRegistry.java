/*
 * Holds one process-wide set of library keys. The set is created lazily on the first getInstance
 * call and handed out as a read-only view.
 */
package library.versions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LibraryRegistry {
  public static volatile LibraryRegistry instance = null;

  public final Set<LibraryKey> libraries = new HashSet<>();

  // Lazily creates the shared registry with double-checked locking.
  public static LibraryRegistry getInstance() {
    // Copying the volatile field into a local means the common, already-created path reads it only
    // once.
    LibraryRegistry localRegistry = instance;
    if (localRegistry == null) {
      synchronized (LibraryRegistry.class) {
        localRegistry = instance;
        if (localRegistry == null) {
          localRegistry = new LibraryRegistry();
          instance = localRegistry;
        }
      }
    }

    return localRegistry;
  }

  public Set<LibraryKey> getLibraries() {
    synchronized (libraries) {
      // Returns a live view, not a copy, so later changes to the set show through it; the lock
      // covers only creation of the view, not iteration.
      return Collections.unmodifiableSet(libraries);
    }
  }
}
