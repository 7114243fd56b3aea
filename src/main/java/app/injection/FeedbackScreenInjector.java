/*
 * Binds Dagger's Android member injector and its abstract builder to FeedbackScreenActivity,
 * adding no methods of its own.
 */
package app.injection;

import com.lorvorix.views.activities.FeedbackScreenActivity;

import dagger.android.AndroidInjector;

public interface FeedbackScreenInjector extends AndroidInjector<FeedbackScreenActivity> {

    abstract class Builder extends AndroidInjector.Builder<FeedbackScreenActivity> {}
}
