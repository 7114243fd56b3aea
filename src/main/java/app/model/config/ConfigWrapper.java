/*
 * ConfigType implementation built from a ConfigList that the constructor does not keep.
 */
package app.model.config;

import app.model.config.api.ConfigType;

public class ConfigWrapper implements ConfigType {

    public ConfigWrapper(ConfigList configInterface) {
    }
}
