/*
 * Raw Provider that returns a new UpdateScreenBuilder, an inner class of the held AppComponent, on
 * each get call.
 */
package app.injection;

import javax.inject.Provider;

public class UpdateScreenFactory implements Provider {
    public final AppComponent component;

    public UpdateScreenFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new UpdateScreenBuilder();
    }
}
