/*
 * Dagger factory that builds a new ConfigHolder on each get call, using whatever SettingsStore the
 * provider returns at that moment.
 */
package app.factory;

import app.contract.SettingsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigHolderFactory implements Factory {
    public final Provider<SettingsStore> SettingsStoreProvider;

    public ConfigHolderFactory(Provider<SettingsStore> SettingsStoreProvider) {
        this.SettingsStoreProvider = SettingsStoreProvider;
    }

    /**
     * The raw Factory type makes this return Object, so callers must cast.
     */
    @Override public Object get() {
        return new ConfigHolder(SettingsStoreProvider.get());
    }
}
