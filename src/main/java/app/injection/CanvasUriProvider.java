/*
 * Provides the Uri of the picture passed to CanvasScreenActivity, parsed from a string extra of
 * the activity's launching intent.
 */
package app.injection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvorix.views.activities.CanvasScreenActivity;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CanvasUriProvider implements Factory {
    public final Provider<CanvasScreenActivity> canvasActivityProvider;

    public CanvasUriProvider(Provider<CanvasScreenActivity> canvasActivityProvider) {
        this.canvasActivityProvider = canvasActivityProvider;
    }

    @Override
    public Object get() {
        Activity activity = canvasActivityProvider.get();

        Intent incomingIntent = activity.getIntent();
        String tag = incomingIntent.getStringExtra("com.lorvorix.UriOfPicture");

        // Uri.parse is lenient and accepts any text, but it throws on a missing extra, so the null
        // check after it is never reached in that case.
        Uri result = Uri.parse(tag);
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
