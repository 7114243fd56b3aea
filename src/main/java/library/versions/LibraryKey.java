/*
 * Abstract base type, with no members, for the entries the registry holds.
 */
package library.versions;

public abstract class LibraryKey {}
