package app.injection;

import com.lorvorix.views.activities.GoProScreenActivity;

import di.injector.Injector;

/**
 * Injector for the go-pro activity.
 */
public interface GoProScreenInjector extends Injector<GoProScreenActivity> {

    abstract class Builder extends Injector.Builder<GoProScreenActivity> {}
}
