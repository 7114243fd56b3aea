/*
 * Binds Dagger's Android member injector and its builder to CameraActivity, adding no methods.
 */
package app.injection;

import com.lorvorix.views.activities.CameraActivity;

import dagger.android.AndroidInjector;

public interface CameraScreenInjector extends AndroidInjector<CameraActivity> {

    abstract class Builder extends AndroidInjector.Builder<CameraActivity> {}
}
