/*
 * Marker interface with no methods, implemented by LibraryVersionReport.
 */
package library.versions;

public interface LibraryReport {}
