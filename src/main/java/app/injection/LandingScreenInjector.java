package app.injection;

import com.lorvorix.views.activities.LandingScreenActivity;

import di.injector.Injector;

/**
 * Injector for the landing activity.
 */
public interface LandingScreenInjector extends Injector<LandingScreenActivity> {

    abstract class Builder extends Injector.Builder<LandingScreenActivity> {}
}
