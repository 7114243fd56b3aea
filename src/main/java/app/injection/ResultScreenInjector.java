package app.injection;

import com.lorvorix.views.activities.ResultScreenActivity;

import di.injector.Injector;

/**
 * Injector for the result activity.
 */
public interface ResultScreenInjector extends Injector<ResultScreenActivity> {

    public abstract class Builder extends Injector.Builder<ResultScreenActivity> {}
}
