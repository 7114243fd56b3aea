/*
 * Raw Provider that returns a new FeedbackScreenBuilder, an inner class of the held AppComponent,
 * on each get call.
 */
package app.injection;

import javax.inject.Provider;

public class ShareScreenFactory implements Provider {
    public final AppComponent component;

    public ShareScreenFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FeedbackScreenBuilder();
    }
}
