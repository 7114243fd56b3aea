/*
 * Follows a photo from opening to detection, selection, removal and filter reset, as a user would
 * drive it. Opening is checked by its exact server requests and by the shown bitmap after EXIF
 * rotation and scaling. Detection and selection are checked by the boxes' positions and selected
 * states on the canvas. Removal, the overlap menu and the filter reset are checked by sampling
 * pixels of the background bitmap at figure centres in people(), given as fractions of its 600x450
 * size. Login expiry, no network and no people each lead to their own path: one retry, a
 * no-connection popup with a refresh, or a no-person popup.
 */
package com.lorvorix.editor;

import static com.lorvorix.editor.Editor.background;
import static com.lorvorix.editor.Editor.gallery;
import static com.lorvorix.editor.Editor.near;
import static com.lorvorix.editor.Editor.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.lorvorix.AppDriver;
import com.lorvorix.R;
import com.lorvorix.views.activities.CanvasScreenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;

import app.camera.view.SketchView;
import app.camera.view.SelectablePointView;
import app.model.Post;
import app.session.SessionManager;
import app.ui.popup.ErrorFragment;
import app.ui.popup.InfoFragment;
import app.ui.popup.MaxSizeFragment;
import app.ui.popup.NoConnectionFragment;
import app.ui.popup.NoHumanFragment;
import app.ui.popup.ResetFilterFragment;

/** Open a photo, detect, select, remove the selected people, reset the filter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OpenAndFilterTest {

    @Test
    public void openLogsInThenUploadsTheRotatedScaledPhotoOnce() throws Exception {
        // A 1600x900 photo: the left half (x 0-800) is red and the right half blue.
        Bitmap left = Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(left);
        c.drawColor(Color.BLUE);
        c.clipRect(0, 0, 800, 900);
        c.drawColor(Color.RED);
        File f = Editor.jpeg(left);
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        // EXIF orientation 6 means rotate 90 degrees clockwise to display. The left half then ends
        // up on top, and the shape becomes 900x1600.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        CanvasScreenActivity a = Editor.open(f);
        // Waits for at least three requests and a user post, then lets late work run, so that any
        // extra upload would show in the count.
        assertTrue(AppDriver.until(() -> Editor.requests().size() >= 3 && a.postContract != null, 10000));
        AppDriver.run(1000);

        List<String> req = Editor.requests();
        // Exactly one login, one photo created and one blob upload: the photo is uploaded once.
        assertEquals(Arrays.asList("POST /v1/login", "PUT /v1/photo/0"), req.subList(0, 2));
        assertTrue(req.get(2).startsWith("PUT /v1/blob/"));
        assertEquals(3, req.size());
        assertNotNull(((Post) a.postContract).note.token);
        // rotated by EXIF (the red left half is now on top) and scaled to 1200 px
        Bitmap shown = background(a);
        // 900x1600 scaled to a 1200 px long side gives 900 * 1200 / 1600 = 675 px wide.
        assertEquals(675, shown.getWidth());
        assertEquals(1200, shown.getHeight());
        // Samples at 10% and 90% of the height fall in the red top and the blue bottom.
        assertTrue(near(pixel(shown, 0.5F, 0.1F), Color.RED));
        assertTrue(near(pixel(shown, 0.5F, 0.9F), Color.BLUE));
        assertTrue(Editor.popups(a, ErrorFragment.class).isEmpty());
        assertNull(a.currentDialog);
        // billing was connected and answers unpaid
        boolean billing = false;
        // Billing counts as connected if any registered receiver listens for the purchases-updated
        // action.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            billing |= w.intentFilter.hasAction("com.android.vending.billing.PURCHASES_UPDATED");
        }
        assertTrue(billing);
        // With no purchase, buySuccessful stays false and the gallery keeps the watermark visible.
        assertFalse(((SessionManager) Editor.model(a).preferences).buySuccessful);
        assertTrue(gallery(a).visible);
    }

    @Test
    public void filterShowsTheServersBoxesOverThePeopleAndNoPersonPopupOtherwise() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        Editor.detect(a);
        assertTrue(Editor.requests().contains("PUT /v1/photo/0/filter/0"));
        assertEquals("Filter", ((TextView) a.findViewById(R.id.applyText)).getText().toString());
        int w = a.canvasContainer.getWidth(), h = a.canvasContainer.getHeight();
        // {id, left, top, right, bottom} of the figures in the 600x450 photo
        int[][] figures = {{0, 60, 100, 250, 380}, {1, 160, 200, 220, 260}, {2, 470, 300, 520, 360}};
        for (int[] fig : figures) {
            SelectablePointView box = a.canvasContainer.findObject(fig[0]);
            // Photo pixels map to the container by the ratio of sizes, with a tolerance of 4 px.
            // For example, box 0's left is w * 60 / 600, a tenth of the width.
            assertEquals(w * fig[1] / 600F, box.getX(), 4);
            assertEquals(h * fig[2] / 450F, box.getY(), 4);
            assertEquals(w * (fig[3] - fig[1]) / 600F, box.getLayoutParams().width, 4);
            assertEquals(h * (fig[4] - fig[2]) / 450F, box.getLayoutParams().height, 4);
        }
        // Writes a picture of the detected boxes for inspection.
        AppDriver.png(a, new File("target/screens/editor-detected.png"));

        Bitmap empty = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
        empty.eraseColor(Editor.GREY);
        CanvasScreenActivity b = Editor.ready(empty);
        // An all-grey photo has no figures, so filtering brings up the no-person popup and leaves
        // items empty.
        AppDriver.withText(b, "Slide filter").performClick();
        assertTrue(AppDriver.until(() -> !Editor.popups(b, NoHumanFragment.class).isEmpty(), 8000));
        assertTrue(gallery(b).items.isEmpty());
    }

    @Test
    public void unauthorizedMakesTheAppLogInAgainAndRetryOnce() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        String token = ((Post) a.postContract).note.token;
        // Expired tokens make the first filter request fail. The app logs in again and retries
        // once: two logins, two filter requests and a new token, after which the three boxes
        // arrive.
        AppDriver.server.expireTokens();
        Editor.detect(a);
        assertEquals(2, Editor.requests().stream().filter(r -> r.equals("POST /v1/login")).count());
        assertEquals(2, Editor.requests().stream().filter(r -> r.endsWith("/filter/0")).count());
        assertFalse(token.equals(((Post) a.postContract).note.token));
        assertEquals(3, gallery(a).items.size());
    }

    @Test
    public void offlineFilterShowsNoConnectionAndRetryGoesBackOnline() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        ShadowConnectivityManager network = shadowOf(a.getSystemService(ConnectivityManager.class));
        NetworkInfo online = a.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // With no active network, filtering shows the no-connection popup, opens no dialog and
        // sends no filter request.
        network.setActiveNetworkInfo(null);
        a.findViewById(R.id.justYouFilter).performClick();
        AppDriver.run(300);
        assertEquals(1, Editor.popups(a, NoConnectionFragment.class).size());
        assertNull(a.currentDialog);
        assertFalse(Editor.requests().contains("PUT /v1/photo/0/filter/0"));
        network.setActiveNetworkInfo(online);
        // Once the network is back, the popup's refresh closes it, and a normal detection follows.
        a.findViewById(R.id.refreshNoConnection).performClick();
        AppDriver.run(300);
        assertTrue(Editor.popups(a, NoConnectionFragment.class).isEmpty());
        Editor.detect(a);
        assertEquals(3, gallery(a).items.size());
    }

    @Test
    public void tapsToggleBoxesPredictSelectsClearDeselectsTallBoxHintsOnce() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        Editor.detect(a);
        SelectablePointView tall = a.canvasContainer.findObject(0), blue = a.canvasContainer.findObject(1), green = a.canvasContainer.findObject(2);
        blue.performClick();
        assertEquals(1, (int) blue.getSelected());
        blue.performClick();
        assertEquals(0, (int) blue.getSelected());
        // Auto select picks everyone but the box with the largest area. Box 0 is 190x280, against
        // 60x60 and 50x60.
        AppDriver.withText(a, "Auto select").performClick();
        // everyone but the largest person (the user)
        assertEquals(Arrays.asList(0, 1, 1), Arrays.asList(tall.getSelected(), blue.getSelected(), green.getSelected()));
        AppDriver.withText(a, "Clear").performClick();
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(tall.getSelected(), blue.getSelected(), green.getSelected()));

        // A first tap on the tall box shows the max-size hint instead of selecting it.
        tall.performClick();
        AppDriver.run(300);
        assertEquals(0, (int) tall.getSelected());
        assertEquals(1, Editor.popups(a, MaxSizeFragment.class).size());
        ((CheckBox) a.findViewById(R.id.checkBoxMaxSize)).setChecked(true);
        a.findViewById(R.id.thanksMaxSizePopup).performClick();
        AppDriver.run(300);
        assertTrue(Editor.popups(a, MaxSizeFragment.class).isEmpty());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getBoolean("MaxSizeRectangleHintDontShow", false));
        tall.performClick();
        assertEquals(1, (int) tall.getSelected());
        assertTrue(Editor.popups(a, MaxSizeFragment.class).isEmpty());
    }

    @Test
    public void applyRemovesSelectedThenOverlapFixMergesLocally() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        Editor.detect(a);
        a.canvasContainer.findObject(1).performClick();
        a.findViewById(R.id.applyApplyBtn).performClick();
        // Limit 3 is the state reached after a removal that overlaps another figure. Hint types 2
        // and 3 open together there.
        assertTrue(AppDriver.until(() -> gallery(a).limit == 3, 10000));
        List<Integer> hints = new ArrayList<>();
        for (InfoFragment hint : Editor.popups(a, InfoFragment.class)) hints.add(hint.infoType);
        assertEquals(Arrays.asList(2, 3), hints);
        Editor.closeHints(a);
        assertTrue(Editor.requests().contains("PUT /v1/photo/0/process/0"));
        assertEquals(Arrays.asList(1), gallery(a).indices);
        // the server's image is the new photo: blue gone, the red L kept
        assertTrue(near(pixel(background(a), 190 / 600F, 230 / 450F), Editor.GREY));
        assertTrue(near(pixel(background(a), 80 / 600F, 200 / 450F), Color.RED));
        assertEquals(2, (int) gallery(a).getUriCount());
        // A successful removal adds one to the NumberOfPhotos counter in settings.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getInt("NumberOfPhotos", 0));

        // the blue box overlapped the L: the overlap-fix menu
        SketchView strokes = (SketchView) a.collisionView;
        View clear = a.findViewById(R.id.collisionResetBtn);
        Editor.stroke(strokes, 300, 500, 400, 600);
        assertEquals(View.VISIBLE, clear.getVisibility());
        ((SeekBar) a.findViewById(R.id.collisionSeekBarScale)).setProgress(30);
        // Progress 30 gives a stroke width of 55, which is progress + 25, as the brush slider's 40
        // gives 65.
        assertEquals(55F, strokes.strokePaint.getStrokeWidth(), 0);
        AppDriver.withText(a, "Remove all").performClick();
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertTrue(strokes.paths.isEmpty());
        Editor.stroke(strokes, 300, 500, 400, 600);
        int sent = Editor.requests().size();
        // Done merges the strokes without any request and adds a third photo, closing the overlap
        // menu (limit 0).
        AppDriver.withText(a, "Done").performClick();
        assertTrue(AppDriver.until(() -> gallery(a).limit == 0, 8000));
        assertEquals(3, (int) gallery(a).getUriCount());
        assertEquals(sent, Editor.requests().size());
        assertEquals(View.GONE, a.findViewById(R.id.menuCollision).getVisibility());
        assertNull(a.currentDialog);
    }

    @Test
    public void resetFilterNoKeepsYesBringsBackThePhotoBeforeIt() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        Editor.detect(a);
        a.canvasContainer.findObject(2).performClick();
        a.findViewById(R.id.applyApplyBtn).performClick();
        // Waits until both filterReset is set and the green square's centre (495,330) has turned
        // grey.
        assertTrue(AppDriver.until(() -> gallery(a).filterReset && near(pixel(background(a), 495 / 600F, 330 / 450F), Editor.GREY), 10000));
        Editor.closeHints(a);
        Bitmap filtered = background(a);

        a.findViewById(R.id.justYouFilterReset).performClick();
        AppDriver.run(200);
        AppDriver.withText(a, "No").performClick();
        AppDriver.run(200);
        assertTrue(Editor.popups(a, ResetFilterFragment.class).isEmpty());
        // No must keep the very same bitmap object as the background.
        assertTrue(background(a) == filtered);

        a.findViewById(R.id.justYouFilterReset).performClick();
        AppDriver.run(200);
        AppDriver.withText(a, "Yes").performClick();
        AppDriver.run(500);
        // Yes brings back the photo from before the removal, with green at the square's centre. It
        // also clears filterReset, resets the cover to the placeholder and returns to the filter
        // state.
        assertTrue(near(pixel(background(a), 495 / 600F, 330 / 450F), Color.rgb(0, 150, 0)));
        assertFalse(gallery(a).filterReset);
        assertEquals(gallery(a).placeholder, gallery(a).coverUri);
        assertEquals(1, (int) gallery(a).limit);

        // the next removal works on the photo shown, with nothing left selected or removed
        Editor.closeHints(a);
        // After the reset, no box is left selected, so the next removal starts from the photo
        // shown.
        assertEquals(0, (int) a.canvasContainer.findObject(2).getSelected());
        a.canvasContainer.findObject(1).performClick();
        a.findViewById(R.id.applyApplyBtn).performClick();
        assertTrue(AppDriver.until(() -> near(pixel(background(a), 190 / 600F, 230 / 450F), Editor.GREY), 10000));
        // The blue square goes while the restored green square stays. The indices list holds only
        // box 1, so nothing from the undone removal carries over.
        assertTrue(near(pixel(background(a), 495 / 600F, 330 / 450F), Color.rgb(0, 150, 0)));
        assertEquals(Arrays.asList(1), gallery(a).indices);
    }
}
