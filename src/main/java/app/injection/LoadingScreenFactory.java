/*
 * Raw Provider that returns a new LoadingScreenBuilder, an inner class of the held AppComponent,
 * on each get call.
 */
package app.injection;

import javax.inject.Provider;

public class LoadingScreenFactory implements Provider {
    public final AppComponent component;

    public LoadingScreenFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new LoadingScreenBuilder();
    }
}
