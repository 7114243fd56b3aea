/*
 * Empty interface implemented by ConfigWrapper and returned by ConfigProvider.createWrapper.
 */
package app.model.config.api;

public interface ConfigType {
}
