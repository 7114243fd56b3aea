/*
 * Value object pairing a library name with a version string. Both are required to be non-null, and
 * equality, hashing and the text form are all built from those two fields.
 */
package library.versions;

import core.text.format.util.StringBuilders;

public final class LibraryVersion extends LibraryKey {
  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    // Checks run in field order, so the name is reported first when both are null.
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryKey) {
      LibraryKey key = (LibraryKey) o;
      return libraryName.equals(((LibraryVersion) key).libraryName)
          && version.equals(((LibraryVersion) key).version);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Combines the name hash with a constant, multiplies by 1000003 and XORs in the version hash,
    // so equal pairs always hash equally.
    return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
  }

  @Override
  public String toString() {
    return StringBuilders.appendAndFinish(
        StringBuilders.newBuilder("LibraryVersion{libraryName=")
            .append(libraryName)
            .append(", version="),
        version,
        "}");
  }
}
