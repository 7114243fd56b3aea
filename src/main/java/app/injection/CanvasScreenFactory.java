/*
 * Raw Provider that returns a new CanvasScreenBuilder, an inner class of the held AppComponent, on
 * each get call.
 */
package app.injection;

import javax.inject.Provider;

public class CanvasScreenFactory implements Provider {
    public final AppComponent component;

    public CanvasScreenFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new CanvasScreenBuilder();
    }
}
