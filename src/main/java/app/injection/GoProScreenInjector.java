/*
 * Binds Dagger's Android member injector and its builder to GoProScreenActivity, adding no
 * methods.
 */
package app.injection;

import com.lorvorix.views.activities.GoProScreenActivity;

import dagger.android.AndroidInjector;

public interface GoProScreenInjector extends AndroidInjector<GoProScreenActivity> {

    abstract class Builder extends AndroidInjector.Builder<GoProScreenActivity> {}
}
