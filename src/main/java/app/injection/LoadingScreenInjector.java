package app.injection;

import com.lorvorix.views.activities.LoadingScreenActivity;

import di.injector.Injector;

/**
 * Injector for the loading activity.
 */
public interface LoadingScreenInjector extends Injector<LoadingScreenActivity> {

    abstract class Builder extends Injector.Builder<LoadingScreenActivity> {}
}
