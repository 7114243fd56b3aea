package app.injection;

import com.lorvorix.views.activities.UpdateScreenActivity;

import di.injector.Injector;

/**
 * Injector for the update activity.
 */
public interface UpdateScreenInjector extends Injector<UpdateScreenActivity> {

    abstract class Builder extends Injector.Builder<UpdateScreenActivity> {}
}
