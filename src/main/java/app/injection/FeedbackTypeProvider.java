/*
 * Provides the feedback screen type as an Integer read from an int extra of the launching intent
 * of FeedbackScreenActivity.
 */
package app.injection;

import android.app.Activity;
import android.content.Intent;

import com.lorvorix.views.activities.FeedbackScreenActivity;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeedbackTypeProvider implements Factory {
    public final Provider<FeedbackScreenActivity> feedbackActivityProvider;

    public FeedbackTypeProvider(Provider<FeedbackScreenActivity> feedbackActivityProvider) {
        this.feedbackActivityProvider = feedbackActivityProvider;
    }

    @Override
    public Object get() {
        Activity activity = feedbackActivityProvider.get();

        Intent incomingIntent = activity.getIntent();
        // Falls back to 0 when the extra is absent, so a missing type cannot be told apart from a
        // type sent as 0.
        int tag = incomingIntent.getIntExtra("com.lorvorix.TypeOfFeedbackScreen", 0);

        Integer result = tag;
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
