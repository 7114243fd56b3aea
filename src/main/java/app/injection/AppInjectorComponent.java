/*
 * Binds Dagger's Android member injector and its builder to LorvoRixApp, adding no methods.
 */
package app.injection;

import com.lorvorix.LorvoRixApp;

import dagger.android.AndroidInjector;

public interface AppInjectorComponent extends AndroidInjector<LorvoRixApp> {

    abstract class Builder extends AndroidInjector.Builder<LorvoRixApp> {}
}
