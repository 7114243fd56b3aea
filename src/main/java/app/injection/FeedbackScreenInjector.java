package app.injection;

import com.lorvorix.views.activities.FeedbackScreenActivity;

import di.injector.Injector;

/**
 * Injector for the feedback activity.
 */
public interface FeedbackScreenInjector extends Injector<FeedbackScreenActivity> {

    abstract class Builder extends Injector.Builder<FeedbackScreenActivity> {}
}
