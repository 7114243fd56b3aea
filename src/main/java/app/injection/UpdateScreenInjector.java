/*
 * Binds Dagger's Android member injector and its builder to UpdateScreenActivity, adding no
 * methods.
 */
package app.injection;

import com.lorvorix.views.activities.UpdateScreenActivity;

import dagger.android.AndroidInjector;

public interface UpdateScreenInjector extends AndroidInjector<UpdateScreenActivity> {

    abstract class Builder extends AndroidInjector.Builder<UpdateScreenActivity> {}
}
