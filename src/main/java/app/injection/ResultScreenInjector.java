/*
 * Binds Dagger's Android member injector and its public abstract builder to ResultScreenActivity,
 * adding no methods of its own.
 */
package app.injection;

import com.lorvorix.views.activities.ResultScreenActivity;

import dagger.android.AndroidInjector;

public interface ResultScreenInjector extends AndroidInjector<ResultScreenActivity> {

    public abstract class Builder extends AndroidInjector.Builder<ResultScreenActivity> {}
}
