/*
 * Provides the post held by the rating state, which is cast to Coordinator and asked through
 * requirePost. A failed cast is not caught, but an exception from requirePost is sent to
 * Crashlytics and yields null. Unlike the intent providers, no null check follows, so callers can
 * receive null.
 */
package app.injection;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.model.contract.PostContract;
import app.presenter.Coordinator;
import app.state.contract.RatingState;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CrashReportingProvider implements Factory {
    public final Provider<RatingState> reportProvider;

    public CrashReportingProvider(Provider<RatingState> reportProvider) {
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
