package app.injection;

import com.lorvorix.views.activities.CanvasScreenActivity;

import di.injector.Injector;

/**
 * Injector for the canvas activity.
 */
public interface CanvasScreenInjector extends Injector<CanvasScreenActivity> {
    abstract class Builder extends Injector.Builder<CanvasScreenActivity> {
    }
}
