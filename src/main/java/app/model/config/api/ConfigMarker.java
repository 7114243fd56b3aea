/*
 * Declares an empty interface; implementing it requires no methods at all.
 */
package app.model.config.api;

public interface ConfigMarker {
}
