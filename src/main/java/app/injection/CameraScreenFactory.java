/*
 * Raw Provider that returns a new CameraBuilder, an inner class of the held AppComponent, on each
 * get call.
 */
package app.injection;

import javax.inject.Provider;

public class CameraScreenFactory implements Provider {
    public final AppComponent component;

    public CameraScreenFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new CameraBuilder();
    }
}
