/*
 * Raw Provider that returns a new BurgerScreenBuilder, an inner class of the held AppComponent, on
 * each get call.
 */
package app.injection;

import javax.inject.Provider;

public class SettingsScreenFactory implements Provider {
    public final AppComponent component;

    public SettingsScreenFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new BurgerScreenBuilder();
    }
}
