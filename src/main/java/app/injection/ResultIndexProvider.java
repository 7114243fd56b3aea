package app.injection;

import android.app.Activity;
import android.content.Intent;

import com.lorvorix.views.activities.ResultScreenActivity;

import core.platform.library.checks.NullChecks;
import di.factory.Factory;
import inject.api.Provider;

/**
 * Reads the task index from the result activity's launch intent.
 */
public final class ResultIndexProvider implements Factory {
    public final Provider<ResultScreenActivity> resultActivityProvider;

    public ResultIndexProvider(Provider<ResultScreenActivity> resultActivityProvider) {
        this.resultActivityProvider = resultActivityProvider;
    }

    @Override
    public Object get() {
        Activity activity = resultActivityProvider.get();

        Intent incomingIntent = activity.getIntent();
        // A missing extra yields 0, so index 0 is used by default.
        int tag = incomingIntent.getIntExtra("com.lorvorix.IndexOfHTTPTask", 0);

        // The boxed int is never null, so the check always passes.
        Integer result = tag;
        NullChecks.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
