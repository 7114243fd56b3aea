/*
 * Provides the post from the rating state cast to Coordinator. Exceptions thrown by requirePost
 * are logged to Crashlytics and produce null, while a failed cast propagates. There is no null
 * check afterwards, so a null result reaches callers unchanged.
 */
package app.injection;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.model.contract.PostContract;
import app.presenter.Coordinator;
import app.state.contract.RatingState;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecondaryReportProvider implements Factory {
    public final Provider<RatingState> reportProvider;

    public SecondaryReportProvider(Provider<RatingState> reportProvider) {
        this.reportProvider = reportProvider;
    }

    @Override
    public Object get() {
        Coordinator pres = (Coordinator) reportProvider.get();
        PostContract post;

        try {
            post = pres.requirePost();
        } catch (final Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            post = null;
        }

        return post;
    }
}
