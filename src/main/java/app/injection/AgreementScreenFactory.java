/*
 * Raw Provider that returns a new AgreementScreenBuilder, an inner class of the held AppComponent,
 * on each get call.
 */
package app.injection;

import javax.inject.Provider;

public class AgreementScreenFactory implements Provider {
    public final AppComponent component;

    public AgreementScreenFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new AgreementScreenBuilder();
    }
}
