package app.injection;

import com.lorvorix.views.activities.BurgerScreenActivity;

import di.injector.Injector;

/**
 * Injector for the burger activity.
 */
public interface BurgerScreenInjector extends Injector<BurgerScreenActivity> {

    abstract class Builder extends Injector.Builder<BurgerScreenActivity> {}
}
