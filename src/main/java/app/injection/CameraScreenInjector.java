package app.injection;

import com.lorvorix.views.activities.CameraActivity;

import di.injector.Injector;

/**
 * Injector for the camera activity.
 */
public interface CameraScreenInjector extends Injector<CameraActivity> {

    abstract class Builder extends Injector.Builder<CameraActivity> {}
}
