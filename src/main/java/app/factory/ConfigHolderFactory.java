package app.factory;

import app.contract.SettingsStore;

import d.c.c_2;

import e.a.a_2;

/**
 * Each get() builds a new holder from the provider's current settings store.
 */
public final class ConfigHolderFactory implements c_2 {
    public final a_2<SettingsStore> SettingsStoreProvider;

    public ConfigHolderFactory(a_2<SettingsStore> SettingsStoreProvider) {
        this.SettingsStoreProvider = SettingsStoreProvider;
    }

    @Override public Object get() {
        return new ConfigHolder(SettingsStoreProvider.get());
    }
}
