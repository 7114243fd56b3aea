/*
 * Checks the result screen for an upload index: opened from the editor's watermark after a removal
 * has been applied, and opened for indices whose upload failed or never happened. AppDriver.until
 * polls a condition up to a timeout, and Editor.controller.recreate stands for turning the device,
 * giving a new activity instance. The server property set in Screens points the app at the test's
 * PhotoServer.
 */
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
import app.photo.IntentFactory;
import app.photo.UploadPresenter;
import app.ui.popup.NoHumanFragment;

import com.lorvorix.AppDriver;
import com.lorvorix.LorvoRixApp;
import com.lorvorix.R;
import com.lorvorix.editor.Editor;
import com.lorvorix.views.activities.CanvasScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The result screen of an upload index, opened from the editor's watermark or on an upload that failed or is unknown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultTest extends Screens {

    /**
     * Opens the result screen straight from the factory's intent, with no tap, so any index can be
     * tried, including one never handed out.
     */
    Activity result(Activity from, int index) throws Exception {
        return AppDriver.open(new IntentFactory().createResultScreenIntent(from, index));
    }

    @Test
    public void theEditorsWatermarkShowsTheServersImageOfThePhotoInPlaceOfTheProgressBar() throws Exception {
        CanvasScreenActivity editor = Editor.ready(Editor.people());
        Gallery photo = Editor.gallery(editor);
        String session = photo.sessionKey;
        Editor.detect(editor);
        // Detection must run first so the canvas holds object 2 to click before Apply.
        editor.canvasContainer.findObject(2).performClick();
        editor.findViewById(R.id.applyApplyBtn).performClick();
        // The watermark is tapped only once the gallery's cursor has reached 1 after Apply, within
        // 10 s.
        assertTrue(AppDriver.until(() -> photo.cursor == 1, 10000));

        editor.findViewById(R.id.watermark).performClick();
        Activity result = AppDriver.open(AppDriver.started(editor));
        // The progress bar is expected to leave the layout entirely, since findViewById returns
        // null, not merely to be hidden.
        assertTrue(AppDriver.until(() -> result.findViewById(R.id.progressBarResult) == null, 10000));
        Bitmap image = ((BitmapDrawable) result.findViewById(R.id.responseImage).getBackground()).getBitmap();
        // The image is 1200 wide while the sample points are given against 600 by 450, so each
        // point is a fraction, e.g. 495/600 = 0.825 of the width, whatever the scale.
        assertEquals(1200, image.getWidth());
        // the green figure the editor removed is gone, the blue one kept
        assertTrue(Editor.near(Editor.pixel(image, 495 / 600F, 330 / 450F), Editor.GREY));
        assertTrue(Editor.near(Editor.pixel(image, 190 / 600F, 230 / 450F), Color.BLUE));
        // the editor goes on with its own photo on the server
        assertEquals(session, photo.sessionKey);
        // Session key and cursor unchanged: opening the result did not start a new session or move
        // the editor's cursor.
        assertEquals(1, (int) photo.cursor);
    }

    @Test
    public void theEditorTurnedWithItsPopupsUpGoesOnWithoutThem() throws Exception {
        // a hint, the filter's countdown and the exit popup, then the popup of a photo without people
        CanvasScreenActivity editor = Editor.ready(Editor.people());
        editor.findViewById(R.id.imageViewI).performClick();
        editor.findViewById(R.id.justYouFilter).performClick();
        editor.onBackPressed();
        // Running 100 ms lets these popups show before the screen is recreated.
        AppDriver.run(100);
        Activity turned = Editor.controller.recreate().get();
        // The recreated screen runs 17 s and must end with no fragment at all, neither restored
        // nor shown anew.
        AppDriver.run(17000);
        assertTrue(popups(turned).isEmpty());

        // A plain grey 600 by 450 bitmap in the editor's grey holds no figure, so the filter is
        // expected to bring up NoHumanFragment.
        Bitmap empty = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
        empty.eraseColor(Editor.GREY);
        CanvasScreenActivity none = Editor.ready(empty);
        none.findViewById(R.id.justYouFilter).performClick();
        // until gives false if after 8 s there is not exactly one popup of that type.
        assertTrue(AppDriver.until(() -> popups(none).size() == 1 && popups(none).get(0) instanceof NoHumanFragment, 8000));
        Activity noneTurned = Editor.controller.recreate().get();
        AppDriver.run(300);
        // Even a popup already on screen before recreation is not brought back.
        assertTrue(popups(noneTurned).isEmpty());
    }

    @Test
    public void failedOrUnknownUploadLeavesTheProgressBarAndShowsNoDialog() throws Exception {
        Activity landing = landing();
        // The upload presenter is reached through the application's userRepository field.
        UploadPresenter uploads = (UploadPresenter) ((LorvoRixApp) app()).userRepository;
        // Uses up one upload index with a GET on /v1/none, the failing upload this test needs.
        uploads.executeRequest(false, null, "", UploadPresenter.server() + "/v1/none", "GET");
        // The result of until is ignored; the checks below run either way.
        AppDriver.until(() -> server.requests.contains("GET /v1/none"), 5000);
        // nextIndex - 1 is the index that request just took; 99 is one that was never handed out.
        for (int index : new int[] {uploads.nextIndex - 1, 99}) {
            Activity result = result(landing, index);
            AppDriver.run(300);
            assertNotNull(result.findViewById(R.id.progressBarResult));
            assertNull(result.findViewById(R.id.responseImage).getBackground());
            assertTrue(popups(result).isEmpty());
        }
    }
}
