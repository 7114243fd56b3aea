/*
 * Class whose constructor takes a SettingsStore and keeps no state.
 */
package app.factory;

import app.contract.SettingsStore;

public class ConfigHolder {
    public ConfigHolder(SettingsStore SettingsStore) {

    }
}
