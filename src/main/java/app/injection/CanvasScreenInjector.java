/*
 * Binds Dagger's Android member injector and its abstract builder to CanvasScreenActivity, adding
 * no methods of its own.
 */
package app.injection;

import com.lorvorix.views.activities.CanvasScreenActivity;

import dagger.android.AndroidInjector;

public interface CanvasScreenInjector extends AndroidInjector<CanvasScreenActivity> {
    abstract class Builder extends AndroidInjector.Builder<CanvasScreenActivity> {
    }
}
