package app.injection;

import com.lorvorix.LorvoRixApp;

import di.injector.Injector;

/**
 * Injector for the application object.
 */
public interface AppInjectorComponent extends Injector<LorvoRixApp> {

    abstract class Builder extends Injector.Builder<LorvoRixApp> {}
}
