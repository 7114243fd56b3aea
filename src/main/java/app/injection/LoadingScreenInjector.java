/*
 * Binds Dagger's Android member injector and its abstract builder to LoadingScreenActivity, adding
 * no methods of its own.
 */
package app.injection;

import com.lorvorix.views.activities.LoadingScreenActivity;

import dagger.android.AndroidInjector;

public interface LoadingScreenInjector extends AndroidInjector<LoadingScreenActivity> {

    abstract class Builder extends AndroidInjector.Builder<LoadingScreenActivity> {}
}
