package com.lorvorix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import app.model.Gallery;
import app.model.Post;
import app.photo.IntentFactory;
import app.photo.UploadPresenter;
import app.presenter.Coordinator;
import app.session.SessionManager;

import com.lorvorix.AppDriver;
import com.lorvorix.LorvoRixApp;
import com.lorvorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J10: the result screen of an upload index, with uploads made by the app's own network objects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultTest extends Screens {

    Activity result(Activity from, int index) throws Exception {
        return AppDriver.open(new IntentFactory().createResultScreenIntent(from, index));
    }

    @Test
    public void showsTheProcessedImageInPlaceOfTheProgressBar() throws Exception {
        Activity landing = landing();
        LorvoRixApp app = (LorvoRixApp) app();
        SessionManager session = (SessionManager) app.sessionCache;
        new Thread(session::login).start();
        Coordinator users = (Coordinator) app.syncSource;
        AppDriver.until(() -> users.post != null, 10000);
        Post user = (Post) users.post;
        UploadPresenter uploads = (UploadPresenter) app.userRepository;
        Gallery gallery = new Gallery();
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        uploads.executeImageTask(false, null, photo, user, gallery, UploadPresenter.server() + "/v1/photo/" + gallery.cursor, "PUT");
        AppDriver.until(() -> server.requests.stream().anyMatch(r -> r.startsWith("PUT /v1/blob/")), 10000);
        AppDriver.run(200);

        uploads.executeRequest(false, null, "{\"selected\":[]}", UploadPresenter.server() + "/v1/photo/0/process/0", "PUT",
                "Authorization:Bearer " + user.note.token, "Session-Key:" + gallery.sessionKey, "Content-Type:application/json");
        Activity result = result(landing, uploads.nextIndex - 1);
        AppDriver.until(() -> result.findViewById(R.id.progressBarResult) == null, 10000);
        BitmapDrawable image = (BitmapDrawable) result.findViewById(R.id.responseImage).getBackground();
        assertEquals(60, image.getBitmap().getWidth());
    }

    @Test
    public void failedOrUnknownUploadLeavesTheProgressBarAndShowsNoDialog() throws Exception {
        Activity landing = landing();
        UploadPresenter uploads = (UploadPresenter) ((LorvoRixApp) app()).userRepository;
        uploads.executeRequest(false, null, "", UploadPresenter.server() + "/v1/none", "GET");
        AppDriver.until(() -> server.requests.contains("GET /v1/none"), 5000);
        for (int index : new int[] {uploads.nextIndex - 1, 99}) {
            Activity result = result(landing, index);
            AppDriver.run(300);
            assertNotNull(result.findViewById(R.id.progressBarResult));
            assertNull(result.findViewById(R.id.responseImage).getBackground());
            assertTrue(popups(result).isEmpty());
        }
    }
}
