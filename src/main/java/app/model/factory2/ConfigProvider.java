/*
 * Produces a ConfigType by asking the held ConfigFactory for a ConfigList from a null list and
 * wrapping it in a ConfigWrapper. Each createWrapper call creates new objects, and the factory
 * passed in must be non-null.
 */
package app.model.factory2;

import app.model.config.ConfigList;
import app.model.config.ConfigWrapper;
import app.model.config.api.ConfigType;

public class ConfigProvider {

    public ConfigFactory config;

    public ConfigProvider(ConfigFactory configList) {
        this.config = configList;
    }

    public ConfigType createWrapper() {
        ConfigList c = this.config.createConfig(null);
        ConfigWrapper wrapper = new ConfigWrapper(c);
        return wrapper;
    }
}
