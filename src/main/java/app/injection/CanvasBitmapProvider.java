/*
 * Builds the gallery object for the canvas screen. It reads the picture URI string from the
 * launching intent of CanvasScreenActivity, creates a gallery from the factory, points both its
 * placeholder and cover at that URI, and stores it on the activity host, which must be a
 * GalleryHolder. An exception on that path is sent to Crashlytics and leaves the result null, so
 * the final check throws instead of returning nothing.
 */
package app.injection;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorvorix.views.activities.CanvasScreenActivity;

import app.model.Gallery;
import app.model.contract.GalleryContract;
import app.model.factory.GalleryFactory;
import app.presenter.GalleryHolder;
import app.state.contract.ActivityHost;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CanvasBitmapProvider implements Factory {
    public final Provider<GalleryFactory> bitmapFactoryProvider;
    public final Provider<ActivityHost> bitmapStoreProvider;
    public final Provider<CanvasScreenActivity> canvasActivityProvider;

    public CanvasBitmapProvider(
            Provider<GalleryFactory> bitmapFactoryProvider,
            Provider<ActivityHost> bitmapStoreProvider,
            Provider<CanvasScreenActivity> canvasActivityProvider) {
        this.bitmapFactoryProvider = bitmapFactoryProvider;
        this.bitmapStoreProvider = bitmapStoreProvider;
        this.canvasActivityProvider = canvasActivityProvider;
    }

    @Override
    public Object get() {

        GalleryFactory bitmapFactory = bitmapFactoryProvider.get();
        ActivityHost bitmapStore = bitmapStoreProvider.get();
        CanvasScreenActivity activity = canvasActivityProvider.get();

        // Stays null unless every step in the try block completes.
        GalleryContract expBitmapStore = null;

        try {
            Intent incomingIntent = activity.getIntent();

            String tag = incomingIntent.getStringExtra("com.lorvorix.UriOfPicture");

            // Uri.parse throws on a null string, so a missing extra ends in the catch block.
            Uri uri = Uri.parse(tag);
            GalleryContract contract = bitmapFactory.create();

            ((Gallery) contract).placeholder = uri;
            ((Gallery) contract).coverUri = uri;

            ((GalleryHolder) bitmapStore).gallery = contract;
            expBitmapStore = ((GalleryHolder) bitmapStore).gallery;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            expBitmapStore = null;
        }

        GalleryContract result = expBitmapStore;
        // Throws NullPointerException with this message whenever the try block failed.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
