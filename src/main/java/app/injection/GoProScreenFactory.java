/*
 * Raw Provider that returns a new GoProScreenBuilder, an inner class of the held AppComponent, on
 * each get call.
 */
package app.injection;

import javax.inject.Provider;

public class GoProScreenFactory implements Provider {
    public final AppComponent component;

    public GoProScreenFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new GoProScreenBuilder();
    }
}
