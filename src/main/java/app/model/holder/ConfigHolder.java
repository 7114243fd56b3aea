/*
 * Holds an AdsPresenter in a public field set once at construction.
 */
package app.model.holder;

import app.ads.contracts.AdsPresenter;

public class ConfigHolder {
    public AdsPresenter config;

    public ConfigHolder(AdsPresenter config) {
        this.config = config;
    }

}
