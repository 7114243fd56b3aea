/*
 * Provides the post held by the rating state, which is cast to Coordinator before requirePost is
 * called. The cast sits outside the try block. An exception from requirePost is recorded in
 * Crashlytics and turns the result into null, and no null check is applied afterwards.
 */
package app.injection;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.model.contract.PostContract;
import app.presenter.Coordinator;
import app.state.contract.RatingState;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportProvider implements Factory {
    public final Provider<RatingState> reportProvider;

    public ReportProvider(Provider<RatingState> reportProvider) {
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
