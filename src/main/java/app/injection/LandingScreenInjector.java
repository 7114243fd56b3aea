/*
 * Binds Dagger's Android member injector and its abstract builder to LandingScreenActivity, adding
 * no methods of its own.
 */
package app.injection;

import com.lorvorix.views.activities.LandingScreenActivity;

import dagger.android.AndroidInjector;

public interface LandingScreenInjector extends AndroidInjector<LandingScreenActivity> {

    abstract class Builder extends AndroidInjector.Builder<LandingScreenActivity> {}
}
