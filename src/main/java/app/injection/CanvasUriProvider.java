package app.injection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvorix.views.activities.CanvasScreenActivity;

import core.platform.library.checks.NullChecks;
import di.factory.Factory;
import inject.api.Provider;

/**
 * Builds the picture Uri from the canvas activity's launch intent.
 */
public final class CanvasUriProvider implements Factory {
    public final Provider<CanvasScreenActivity> canvasActivityProvider;

    public CanvasUriProvider(Provider<CanvasScreenActivity> canvasActivityProvider) {
        this.canvasActivityProvider = canvasActivityProvider;
    }

    @Override
    public Object get() {
        Activity activity = canvasActivityProvider.get();

        Intent incomingIntent = activity.getIntent();
        // Null when the extra is absent.
        String tag = incomingIntent.getStringExtra("com.lorvorix.UriOfPicture");

        Uri result = Uri.parse(tag);
        NullChecks.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
