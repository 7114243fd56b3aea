/*
 * Raw Provider that returns a new ContactScreenBuilder, an inner class of the held AppComponent,
 * on each get call.
 */
package app.injection;

import javax.inject.Provider;

public class ContactScreenFactory implements Provider {
    public final AppComponent component;

    public ContactScreenFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ContactScreenBuilder();
    }
}
