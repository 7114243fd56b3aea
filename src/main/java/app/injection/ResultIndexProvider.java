/*
 * Provides an index as an Integer, read from an int extra of the launching intent of
 * ResultScreenActivity.
 */
package app.injection;

import android.app.Activity;
import android.content.Intent;

import com.lorvorix.views.activities.ResultScreenActivity;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResultIndexProvider implements Factory {
    public final Provider<ResultScreenActivity> resultActivityProvider;

    public ResultIndexProvider(Provider<ResultScreenActivity> resultActivityProvider) {
        this.resultActivityProvider = resultActivityProvider;
    }

    @Override
    public Object get() {
        Activity activity = resultActivityProvider.get();

        Intent incomingIntent = activity.getIntent();
        // A missing extra gives 0, the same value an explicit first index would give, so callers
        // cannot tell the two cases apart.
        int tag = incomingIntent.getIntExtra("com.lorvorix.IndexOfHTTPTask", 0);

        Integer result = tag;
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
