package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.Gallery;
import app.model.contract.GalleryContract;
import app.model.factory.GalleryFactory;
import app.wiring.handle.Wiring;

/**
 * The editor's saved state (preferences): saveState keeps the open photo, its place in the
 * history and the server session key. init(Context) must run before the first use.
 */
public class SessionSaver implements Wiring {
    public GalleryFactory galleryFactory;
    public SharedPreferences preferences;

    public SessionSaver(GalleryFactory galleryFactory) {
        this.galleryFactory = galleryFactory;
    }

    public void init(Context context) {
        // preferences is null until this runs, and saveState throws NullPointerException before
        // that.
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    @Override
    public void saveState(GalleryContract state) {
        Gallery gallery = (Gallery) state;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsCanvasInProgress", true);
        // Without a cover URI, the photo saved earlier stays in place.
        if (gallery.coverUri != null) editor.putString("CurrentPhoto", gallery.coverUri.toString());
        editor.putInt("CurrentBrushIndex", gallery.getIndex());
        // Android treats a null value as removing the key, so a gallery without a session key
        // clears the saved one.
        editor.putString("SessionKey", gallery.sessionKey);
        // commit writes synchronously before returning, so the state is on disk when saveState
        // ends.
        editor.commit();
    }
}
