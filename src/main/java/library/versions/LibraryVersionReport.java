/*
 * Renders library entries as one space-separated string. The set given to the constructor is
 * formatted once and kept, while the registry's set is formatted again on each describe call and
 * appended after a space only when it is not empty.
 */
package library.versions;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionReport implements LibraryReport {
  public final String libraries;
  public final LibraryRegistry registry;

  public LibraryVersionReport(Set<LibraryKey> libraries, LibraryRegistry registry) {
    this.libraries = formatLibraries(libraries);
    this.registry = registry;
  }

  public String describe() {
    if (registry.getLibraries().isEmpty()) {
      return libraries;
    }

    return libraries + " " + formatLibraries(registry.getLibraries());
  }

  // Joins entries as "name/version", separated by spaces.
  public static String formatLibraries(Set<LibraryKey> libraries) {
    StringBuilder librariesBuilder = new StringBuilder();
    Iterator<LibraryKey> i = libraries.iterator();
    while (i.hasNext()) {
      LibraryKey key = i.next();
      librariesBuilder.append(((LibraryVersion) key).libraryName);
      librariesBuilder.append('/');
      librariesBuilder.append(((LibraryVersion) key).version);
      // Adding the separator only when another entry follows avoids a trailing space; for example,
      // entries a/1 and b/2 give "a/1 b/2", and an empty set gives "".
      if (i.hasNext()) {
        librariesBuilder.append(' ');
      }
    }
    return librariesBuilder.toString();
  }
}
