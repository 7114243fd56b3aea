/*
 * Robolectric tests for the upload, process and filter requests of UploadPresenter against a local
 * PhotoServer. The test reaches the injected objects by casting the application's fields. setUp
 * logs in before each test; upload() sends a drawn photo through the same executeImageTask path.
 * The tests check status codes, the session key kept in the Gallery, the request log the server
 * records, the decoded image bytes, and the number of failure callbacks.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;

import app.model.Gallery;
import app.model.Post;
import app.net.Response;
import app.net.ResponseCallback;
import app.photo.UploadPresenter;
import app.presenter.Coordinator;
import app.session.SessionManager;

import com.lorvorix.AppDriver;
import com.lorvorix.LorvoRixApp;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.PhotoServer;

/**
 * The editor's requests, sent by the objects the application's injector made, against the
 * photo-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestsTest {
    /**
     * A fresh server is created for each test instance and stopped in tearDown, so its request log
     * only holds this test's traffic.
     */
    PhotoServer server = new PhotoServer();
    UploadPresenter uploads;
    SessionManager session;
    Coordinator coordinator;
    Gallery gallery = new Gallery();

    /**
     * Collects one request's outcome. The fields are volatile because the callbacks run on
     * background task threads while the test thread polls them.
     */
    static class Reply implements ResponseCallback {
        volatile HttpResponse response;
        volatile String error;
        volatile int failures;

        public void onSuccess(Response r) { response = (HttpResponse) r; }

        public void onFailure(String e) { error = e; failures++; }

        /**
         * Done as soon as either callback has run; a 4xx reply still counts as a success, with its
         * status code in response.
         */
        boolean done() { return response != null || error != null; }
    }

    @Before
    public void setUp() throws Exception {
        // The server setting is set to this server's address before any request is built.
        System.setProperty("lorvorix.server", server.start());
        LorvoRixApp app = (LorvoRixApp) RuntimeEnvironment.getApplication();
        uploads = (UploadPresenter) app.userRepository;
        session = (SessionManager) app.sessionCache;
        coordinator = (Coordinator) app.syncSource;
        // Login must finish without an error message before any test runs, since the uploads use
        // the session it creates.
        session.login();
        await(() -> !session.isLoggingIn());
        assertNull(session.errorMessage);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    static void await(BooleanSupplier done) {
        // Polls through AppDriver for up to 12 s and fails the test if the condition still does
        // not hold.
        assertTrue(AppDriver.until(done, 12000));
    }

    /** Uploads a white photo with two coloured figures as photo 0, as sendBasicPhoto does. */
    Reply upload() {
        // The 300 by 200 white photo has a red 60 by 120 rectangle and a blue 60 by 100 rectangle,
        // with no overlap.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(30, 40, 90, 160, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(180, 20, 240, 120, paint);
        Reply upload = new Reply();
        // The target is /v1/photo/ followed by gallery.cursor, sent with PUT; the gallery receives
        // the session key from the reply.
        uploads.executeImageTask(false, upload, photo, coordinator.requirePost(), gallery,
                UploadPresenter.server() + "/v1/photo/" + gallery.cursor, "PUT");
        await(upload::done);
        return upload;
    }

    @Test
    public void twoStepUploadKeepsSessionKeyAndReachesCallback() throws Exception {
        Reply upload = upload();
        assertNull(upload.error);
        assertEquals(201, (int) upload.response.statusCode);
        assertNotNull(gallery.sessionKey);
        // The blob PUT in the server log shows that the second step of the upload was sent.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("PUT /v1/blob/")));
    }

    @Test
    public void errorReplyEndsTheUploadOnItsErrorPath() throws Exception {
        // An unknown session key set before the upload should be refused with 403, and no blob PUT
        // may follow.
        gallery.sessionKey = "no-such-session";
        Reply upload = upload();
        assertEquals(403, (int) upload.response.statusCode);
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("PUT /v1/blob/")));
    }

    @Test
    public void processReplyKeepsTheImageBytes() throws Exception {
        assertNull(upload().error);
        Reply process = new Reply();
        // This needs a finished upload and sends the selection as JSON, with the bearer token from
        // the post's note as a header string.
        uploads.executeRequestWithCallback(false, process, gallery, "{\"selected\":[0]}",
                UploadPresenter.server() + "/v1/photo/" + gallery.cursor + "/process/0", "PUT",
                "Authorization:Bearer " + ((Post) coordinator.requirePost()).note.token);
        await(process::done);
        assertEquals(200, (int) process.response.statusCode);
        // The reply body must decode as a bitmap, meaning the image bytes arrive unaltered in
        // response.body.
        assertNotNull(BitmapFactory.decodeByteArray(process.response.body, 0, process.response.body.length));
    }

    @Test
    public void networkFailureReachesTheCallbackOnce() throws Exception {
        // With the server stopped, every request fails at the network level.
        server.stop();
        Reply upload = upload();
        // The client just started is the one at nextIndex - 1, taken right after each call.
        AsyncTask uploadTask = (AsyncTask) uploads.clients.get(uploads.nextIndex - 1);
        Reply filter = new Reply();
        uploads.executeRequestWithCallback(false, filter, gallery, "{}",
                UploadPresenter.server() + "/v1/photo/" + gallery.cursor + "/filter/0", "PUT");
        AsyncTask filterTask = (AsyncTask) uploads.clients.get(uploads.nextIndex - 1);
        // Both tasks must be finished before counting, so that a late second failure callback
        // would still be seen.
        await(() -> uploadTask.getStatus() == AsyncTask.Status.FINISHED && filterTask.getStatus() == AsyncTask.Status.FINISHED);
        // Exactly one failure callback each: a count of 0 or 2 fails the test.
        assertEquals(1, upload.failures);
        assertEquals(1, filter.failures);
    }
}
