/*
 * Builds a ConfigList from a list of objects; a null list is accepted, since ConfigList
 * substitutes an empty one.
 */
package app.model.factory2;

import app.model.config.ConfigList;

import java.util.List;

public class ConfigFactory {

    public ConfigFactory() {
    }

    public ConfigList createConfig(List<Object> config) {
        return new ConfigList(config);
    }


}
