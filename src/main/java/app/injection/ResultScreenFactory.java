/*
 * Raw Provider that returns a new ResultScreenBuilder, an inner class of the held AppComponent, on
 * each get call.
 */
package app.injection;

import javax.inject.Provider;

public class ResultScreenFactory implements Provider {
    public final AppComponent component;

    public ResultScreenFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ResultScreenBuilder();
    }
}
