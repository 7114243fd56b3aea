package app.injection;

import inject.api.Provider;

/**
 * Hands out a new camera screen builder on every get call.
 */
public class CameraScreenFactory implements Provider {
    public final AppComponent component;

    public CameraScreenFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new CameraScreenBuilder(null);
    }
}
