/*
 * Checks the rules behind the editor's jobs, mostly by calling model, presenter and activity
 * methods directly with hand-built input instead of waiting for server answers. Helpers here build
 * fake HttpResponse objects and detection JSON in the shape the model parses. The region-copy test
 * works on bare bitmaps with no activity. Each of the others opens its own editor through
 * Editor.ready (and one a second through Editor.open), then reads the results from the gallery,
 * the popups on screen and the "settings" and "session" preferences. One test changes the
 * "lorvorix.server" system property and restores it in a finally block, so later tests reach the
 * normal server.
 */
package com.lorvorix.editor;

import static com.lorvorix.editor.Editor.gallery;
import static com.lorvorix.editor.Editor.popups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.lorvorix.AppDriver;
import com.lorvorix.R;
import com.lorvorix.views.activities.CanvasScreenActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.camera.view.SelectablePointView;
import app.http.HttpResponse;
import app.model.Post;
import app.photo.UploadPresenter;
import app.model.ScoredItem;
import app.model.factory.ScoredItemFactory;
import app.photo.ImageProcessor;
import app.model.contract.RankedItem;
import app.ui.popup.ErrorFragment;
import app.ui.popup.FeedbackFragment;
import app.ui.popup.InfoFragment;

/** The rules the editor's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorRulesTest {

    /**
     * Fills only the fields these tests need. statusText carries the "METHOD url" line, uploadUrl
     * carries the text body, and contentLength is the text's length, or 0 when the body is null
     * (image replies set body afterwards).
     */
    static HttpResponse reply(int status, String type, String request, String text) {
        HttpResponse r = new HttpResponse();
        r.statusCode = status;
        r.contentLength = text == null ? 0 : text.length();
        r.contentType = type;
        r.statusText = request;
        r.uploadUrl = text;
        r.success = false;
        return r;
    }

    /**
     * One detection in the JSON shape the model parses, with all values as fractions of the photo.
     * For example, box(3, 0.5, 0.5, 0.1, 0.1) gives
     * {"ID":3,"left_x":0.5,"top_y":0.5,"width":0.1,"height":0.1}.
     */
    static String box(int id, double left, double top, double width, double height) {
        return "{\"ID\":" + id + ",\"left_x\":" + left + ",\"top_y\":" + top + ",\"width\":" + width + ",\"height\":" + height + "}";
    }

    @Test
    public void parseDetectionsClampsBoxesIntoThePhotoAndSortsThemByArea() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        // An empty coordinate array gives an empty list, not an error.
        assertTrue(Editor.model(a).parseDetections("{\"arrayWithCoordinates\":[]}").isEmpty());
        // Expected order, by ascending area: box 7 (0.05x0.05 = 0.0025), then box 6 trimmed from
        // 0.8+0.3 and 0.9+0.2 to 0.2x0.1 (0.02), then box 8 (0.04), then box 5 (0.3x0.5 = 0.15,
        // with left raised from -0.1 to 0).
        List<RankedItem> boxes = Editor.model(a).parseDetections("{\"arrayWithCoordinates\":["
                + box(5, -0.1, 0.2, 0.3, 0.5) + "," + box(6, 0.8, 0.9, 0.3, 0.2) + "," + box(7, 0.1, 0.1, 0.05, 0.05) + ","
                + box(8, 0.5, 0.5, 0.2, 0.2) + "]}");
        List<List<Float>> got = new ArrayList<>();
        for (RankedItem r : boxes) {
            ScoredItem s = (ScoredItem) r;
            // The position field carries the server's ID, which is what identifies each box in the
            // expected rows.
            got.add(Arrays.asList((float) s.position, s.left, s.top, s.width, s.height));
        }
        // left below 0 is raised to 0 (width kept); right and bottom edges are trimmed to 1
        assertEquals(Arrays.asList(Arrays.asList(7F, 0.1F, 0.1F, 0.05F, 0.05F), Arrays.asList(6F, 0.8F, 0.9F, 0.2F, 0.1F),
                Arrays.asList(8F, 0.5F, 0.5F, 0.2F, 0.2F), Arrays.asList(5F, 0F, 0.2F, 0.3F, 0.5F)), round(got));
    }

    @Test
    public void regionCopyReachesTheRightAndBottomEdges() {
        // 5x5 bitmaps: shown and mask start transparent, mask is then painted red, and dim is
        // painted black.
        Bitmap shown = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888), dim = shown.copy(shown.getConfig(), true);
        Bitmap mask = shown.copy(shown.getConfig(), true);
        mask.eraseColor(Color.RED);
        dim.eraseColor(Color.BLACK);
        // left 2.5 and width 2.5 pixels: rounded apart they would end at 6
        RankedItem corner = new ScoredItemFactory().create(0, 0.5F, 0.5F, 0.5F, 0.5F);
        // The box covers 2.5 to 5 on both axes. Red at pixel 4,4 (the last row and column) shows
        // the copy reaches the edge, and the cleared dim there shows the same region was emptied.
        // Pixel 2,2 is left as it was in both bitmaps.
        new ImageProcessor().copyRegionPixels(shown, dim, shown, mask, Arrays.asList(corner));
        assertEquals(Arrays.asList(0, Color.RED, Color.BLACK, 0), Arrays.asList(shown.getPixel(2, 2), shown.getPixel(4, 4), dim.getPixel(2, 2), dim.getPixel(4, 4)));
    }

    static List<List<Float>> round(List<List<Float>> rows) {
        // Rounds to three decimals, so trimmed values such as 1 - 0.9 compare equal to 0.1F.
        for (List<Float> row : rows) row.replaceAll(v -> Math.round(v * 1000) / 1000F);
        return rows;
    }

    @Test
    public void onSuccessBranchesOnStatusThenJsonThenImage() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        String photo = "http://127.0.0.1/v1/photo/0";
        // A 404 on a filter request shows one error popup.
        a.presenter.onSuccess(reply(404, "text/plain", "PUT " + photo + "/filter/0", "no photo"));
        AppDriver.run(200);
        assertEquals(1, popups(a, ErrorFragment.class).size());
        // A JSON answer to the rate request adds no second error and does not enter the filter
        // state (limit stays 0).
        a.presenter.onSuccess(reply(200, "application/json", "PUT " + photo + "/rate", "{\"rating\":4}"));
        AppDriver.run(200);
        assertEquals(1, popups(a, ErrorFragment.class).size());
        assertEquals(0, (int) gallery(a).limit);

        // A filter answer with one box at left 0.5 gives limit 1, and box 3 sits at half the
        // container's width, within 1 px.
        a.presenter.onSuccess(reply(200, "application/json", "PUT " + photo + "/filter/0", "{\"arrayWithCoordinates\":[" + box(3, 0.5, 0.5, 0.1, 0.1) + "]}"));
        Editor.closeHints(a);
        assertEquals(1, (int) gallery(a).limit);
        SelectablePointView b = a.canvasContainer.findObject(3);
        assertEquals(a.canvasContainer.getWidth() / 2F, b.getX(), 1);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Editor.people().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        HttpResponse brush = reply(200, "image/jpeg", "POST " + photo + "/brush_ai/0", null);
        brush.body = jpeg.toByteArray();
        // An image answer to the brush POST adds a second photo and moves the cursor to 1, with
        // filterReset left false.
        a.presenter.onSuccess(brush);
        AppDriver.run(1000);
        assertEquals(Arrays.asList(1, 2, false), Arrays.asList(gallery(a).cursor, gallery(a).getUriCount(), gallery(a).filterReset));
        HttpResponse process = reply(200, "image/jpeg", "PUT " + photo + "/process/0", null);
        process.body = jpeg.toByteArray();
        // the result lands while the editor is in the background: the process is saved as done
        Editor.controller.pause();
        // An image answer to the process request adds a third photo and sets filterReset.
        // Delivered while paused, it must also save IsCoreProcessDone.
        a.presenter.onSuccess(process);
        AppDriver.run(1000);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).getBoolean("IsCoreProcessDone", false));
        Editor.controller.resume();
        Editor.closeHints(a);
        assertEquals(Arrays.asList(2, 3, true), Arrays.asList(gallery(a).cursor, gallery(a).getUriCount(), gallery(a).filterReset));
    }

    @Test
    public void applyWithNothingSelectedSendsNothing() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        Editor.detect(a);
        int sent = Editor.requests().size();
        // With boxes shown but none selected, apply sends no request, opens no dialog and stays in
        // the filter state (limit 1).
        a.findViewById(R.id.applyApplyBtn).performClick();
        AppDriver.run(1000);
        assertEquals(sent, Editor.requests().size());
        assertNull(a.currentDialog);
        assertEquals(1, (int) gallery(a).limit);
    }

    @Test
    public void noUndoAtTheFirstPhotoNoRedoAtTheLast() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        View undo = a.findViewById(R.id.rewindBtn), redo = a.findViewById(R.id.forwardBtn);
        // Undo at index 0 does nothing and opens no dialog.
        undo.performClick();
        AppDriver.run(500);
        assertEquals(0, (int) gallery(a).index);
        assertNull(a.currentDialog);
        // Adds a second photo directly, so the history sits at its last entry (index 1).
        a.presenter.setPhotoFromBitmap(Editor.people());
        AppDriver.run(500);
        assertEquals(1, (int) gallery(a).index);
        redo.performClick();
        AppDriver.run(500);
        assertEquals(1, (int) gallery(a).index);
        assertNull(a.currentDialog);
        // The model's redo itself reports false at the last entry.
        assertFalse(Editor.model(a).redo(a, a.presenter, a.canvasContainer));
    }

    @Test
    public void aFailedBrushUploadStaysSilent() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        String base = System.getProperty("lorvorix.server");
        // Expired tokens make the server refuse the upload. The property change then sends the new
        // login to a path under /down.
        AppDriver.server.expireTokens();
        // the upload is refused (stale token) and the new login fails
        System.setProperty("lorvorix.server", base + "/down");
        try {
            Editor.model(a).networkClient.executeImageTask(false, a.presenter, Editor.background(a), a.postContract, gallery(a),
                    base + "/v1/photo/0/brush_ai/0", "PUT");
            UploadPresenter uploads = (UploadPresenter) Editor.model(a).networkClient;
            // nextIndex - 1 is the client the call above just queued, so the test waits for that
            // upload task to finish.
            AsyncTask upload = (AsyncTask) uploads.clients.get(uploads.nextIndex - 1);
            assertTrue(AppDriver.until(() -> upload.getStatus() == AsyncTask.Status.FINISHED, 8000));
            AppDriver.run(500);
            assertTrue(Editor.requests().contains("POST /down/v1/login"));
        } finally {
            System.setProperty("lorvorix.server", base);
        }
        // The refused PUT and the login sent to /down are both recorded, yet no error popup
        // appears.
        assertTrue(Editor.requests().contains("PUT /v1/photo/0/brush_ai/0"));
        assertTrue(popups(a, ErrorFragment.class).isEmpty());
    }

    @Test
    public void watermarkStaysUnlessNotVisibleThenTheCoverIsSharedAsItIs() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        assertEquals(View.VISIBLE, a.findViewById(R.id.watermark).getVisibility());
        // what only a reward may do: this test's own call
        gallery(a).visible = false;
        // With visible false, the share popup hides its watermark option (INVISIBLE).
        AppDriver.withText(a, "Share").performClick();
        AppDriver.run(200);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.yesWatermarkPopup).getVisibility());
        AppDriver.withText(a, "OK").performClick();
        // awaitStartedForResult also checks request code 2. The shared stream must be the cover
        // uri, with the watermark view GONE.
        Intent share = Editor.awaitStartedForResult(a);
        assertEquals(View.GONE, a.findViewById(R.id.watermark).getVisibility());
        assertEquals(gallery(a).coverUri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void ratingPromptFromTheThirdPhotoWhileNotYetRated() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        Post user = (Post) a.postContract;
        // The prompt must not show for count 2, nor for count 3 with published true. Only count 3
        // with published false brings up one FeedbackFragment.
        user.count = 2;
        a.maybeShowRating();
        user.count = 3;
        user.published = true;
        a.maybeShowRating();
        AppDriver.run(200);
        assertTrue(popups(a, FeedbackFragment.class).isEmpty());
        user.published = false;
        a.maybeShowRating();
        AppDriver.run(200);
        assertEquals(1, popups(a, FeedbackFragment.class).size());
    }

    @Test
    public void hintFlagsAreSavedOnCloseAndReadAtTheNextOpen() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        // Closing the three hint types sets all four settings keys and the four matching Post
        // flags.
        for (int type = 1; type <= 3; type++) a.onInfoPopupClosed(type);
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
        for (String key : new String[]{"FirstEditorDisplayed", "FirstFilterDisplayed", "FirstPostFilterDisplayed", "FirstInfoOverlapDisplayed"}) {
            assertTrue(key, settings.getBoolean(key, false));
        }
        Post user = (Post) a.postContract;
        assertEquals(Arrays.asList(true, true, true, true), Arrays.asList(user.flagged, user.pinned, user.hidden, user.archived));

        // A second editor is opened without Editor.ready, so no hint is closed for it. Filtering
        // then shows no InfoFragment because the saved flags are read at this open.
        CanvasScreenActivity b = Editor.open(Editor.jpeg(Editor.people()));
        assertTrue(AppDriver.until(() -> gallery(b).sessionKey != null && b.postContract != null, 10000));
        b.findViewById(R.id.justYouFilter).performClick();
        assertTrue(AppDriver.until(() -> gallery(b).locked, 8000));
        AppDriver.run(500);
        assertTrue(popups(b, InfoFragment.class).isEmpty());
    }
}
