/*
 * Drives the editor screen under Robolectric, with native graphics and a fixed 360x640dp xxhdpi
 * screen, through share, save, rating and feedback popups, info hints, back handling and go pro.
 * Each test opens an editor through the Editor helpers, then clicks views, delivers permission and
 * activity results, and advances time with AppDriver.run so popups and animations settle. It then
 * checks the popups shown, the intents started, the saved images, the analytics events and the
 * model flags. Share and Save both open the watermark popup, and its popup source tells them apart
 * (0 for Share, 1 for Save). The dark, brightness and assertWatermarked helpers confirm that an
 * exported image is the test photo with a light mark in its bottom-right corner.
 */
package com.lorvorix.editor;

import static com.lorvorix.editor.Editor.gallery;
import static com.lorvorix.editor.Editor.popups;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import com.lorvorix.AppDriver;
import com.lorvorix.R;
import com.lorvorix.views.activities.CanvasScreenActivity;
import com.lorvorix.views.activities.FeedbackScreenActivity;
import com.lorvorix.views.activities.GoProScreenActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import app.model.Post;
import app.session.SessionManager;
import app.ui.popup.BackConfirmFragment;
import app.ui.popup.FeedbackFragment;
import app.ui.popup.InfoFragment;
import app.ui.popup.NoBackFragment;
import app.ui.popup.OkDownloadFragment;
import app.ui.popup.WatermarkPopupFragment;

/** Share, download, "do you like?", info popups, back and exit, and go pro from the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShareSavePopupsTest {
    /**
     * Both storage permissions in the order Save requests them; assertArrayEquals also checks the
     * order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * A uniformly black 600x450 photo, so any light pixels in an exported copy come from what the
     * app draws on top of it.
     */
    static Bitmap dark() {
        Bitmap b = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        return b;
    }

    /** Mean brightness of a region given in fractions of the image. */
    static int brightness(Bitmap b, float left, float top, float right, float bottom) {
        // n counts the sampled pixels; a region that rounds to no pixels leaves n at 0, and the
        // division below then throws ArithmeticException.
        long sum = 0, n = 0;
        // Rows run from the truncated start fraction up to, but not including, bottom times
        // height. For example, top 0.95 and bottom 0.99 on 450 rows give 427.5, truncated to 427,
        // through y < 445.5, which is rows 427 to 445.
        for (int y = (int) (top * b.getHeight()); y < bottom * b.getHeight(); y++) {
            // Only the green channel (0 to 255) is summed and used as the brightness of each
            // pixel.
            for (int x = (int) (left * b.getWidth()); x < right * b.getWidth(); x++, n++) sum += Color.green(b.getPixel(x, y));
        }
        // Integer mean, truncated toward zero.
        return (int) (sum / n);
    }

    /** The image is the 600x450 dark photo with the (light) watermark in its bottom-right corner. */
    static void assertWatermarked(Bitmap b) {
        // A width of 600 shows the export kept the photo's own size and was not scaled to the
        // screen.
        assertEquals(600, b.getWidth());
        // The strip x 480 to 587, y 427 to 445 must average above 100, meaning a light mark sits
        // in the bottom-right corner.
        assertTrue(brightness(b, 0.8F, 0.95F, 0.98F, 0.99F) > 100);
        // The top-left 70% by 80% must stay below 20, so nothing except the corner mark lightened
        // the black photo.
        assertTrue(brightness(b, 0F, 0F, 0.7F, 0.8F) < 20);
    }

    @Test
    public void shareRatesClosesThenYesWithoutAdSharesTheWatermarkedFile() throws Exception {
        // Editor.ready opens the editor on the black photo and waits until it can take input.
        CanvasScreenActivity a = Editor.ready(dark());
        AppDriver.withText(a, "Share").performClick();
        AppDriver.run(200);
        // Source 0 identifies the popup as opened by Share.
        assertEquals(0, (int) popups(a, WatermarkPopupFragment.class).get(0).getPopupSource());
        RatingBar stars = a.findViewById(R.id.watermarkRating);
        // A zero-length stroke at 70% of the bar's width acts as a tap there; the next two
        // assertions expect it to send the rate request and to leave 4 in the gallery's likes.
        Editor.stroke(stars, stars.getWidth() * 0.7F, stars.getHeight() / 2F, stars.getWidth() * 0.7F, stars.getHeight() / 2F);
        // Waits up to 5 s for the rating to reach the server.
        assertTrue(AppDriver.until(() -> Editor.requests().contains("PUT /v1/photo/0/rate"), 5000));
        assertEquals(4, (int) gallery(a).likes);
        a.findViewById(R.id.closePopup).performClick();
        AppDriver.run(200);
        assertTrue(popups(a, WatermarkPopupFragment.class).isEmpty());
        assertTrue(Editor.events(a).contains("close_watermark_popup"));

        AppDriver.withText(a, "Share").performClick();
        AppDriver.run(200);
        // "yes, watch an ad": the ad stand-in never loads, so the share goes on with the watermark
        a.findViewById(R.id.yesWatermarkPopup).performClick();
        // Blocks until the editor starts an activity for result, which is returned here as the
        // share intent.
        Intent share = Editor.awaitStartedForResult(a);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content Uri from the app's FileProvider, so the next line reads
        // it back through the content resolver.
        assertEquals("com.lorvorix.fileprovider", file.getAuthority());
        assertWatermarked(BitmapFactory.decodeStream(a.getContentResolver().openInputStream(file)));
        // Sharing leaves the gallery showing.
        assertTrue(gallery(a).visible);
        // the rating is added to the user's totals once, not again on the next share
        Post user = (Post) a.postContract;
        assertEquals(Arrays.asList(4, 1), Arrays.asList(user.totalRating, user.ratedPhotos));
        // A second share without touching the stars must leave the totals at 4 and 1.
        AppDriver.withText(a, "Share").performClick();
        AppDriver.run(200);
        a.findViewById(R.id.yesWatermarkPopup).performClick();
        Editor.awaitStartedForResult(a);
        assertEquals(Arrays.asList(4, 1), Arrays.asList(user.totalRating, user.ratedPhotos));
    }

    @Test
    public void downloadAsksStorageAgainIfRefusedThenSavesWatermarkedToExternalAndMediaStore() throws Exception {
        CanvasScreenActivity a = Editor.ready(dark());
        AppDriver.withText(a, "Save").performClick();
        // Save asks for both storage permissions before any watermark popup appears.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        assertTrue(popups(a, WatermarkPopupFragment.class).isEmpty());
        // Request code 1 with -1 for both entries, meaning both were refused.
        a.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        AppDriver.withText(a, "Save").performClick();
        // A new request object shows that the second Save asks again instead of giving up after
        // the refusal.
        assertTrue(asked != shadowOf(a).getLastRequestedPermission());
        assertTrue(popups(a, WatermarkPopupFragment.class).isEmpty());

        // The shadow application grants the permissions first, so checks made after the result
        // below also pass; 0 is a grant for each entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        AppDriver.run(200);
        // Source 1 identifies the popup as opened by Save.
        assertEquals(1, (int) popups(a, WatermarkPopupFragment.class).get(0).getPopupSource());
        a.findViewById(R.id.noWatermarkPopup).performClick();
        // The save runs asynchronously; this waits up to 5 s for its confirmation popup.
        assertTrue(AppDriver.until(() -> !popups(a, OkDownloadFragment.class).isEmpty(), 5000));
        // Exactly one file must be in the LorvoRix folder under external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "LorvoRix").listFiles();
        assertEquals(1, saved.length);
        assertWatermarked(BitmapFactory.decodeStream(new FileInputStream(saved[0])));
        // The file is also passed to MediaScannerConnection, so the media store picks it up.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        // The confirmation closes by itself within 800 ms.
        AppDriver.run(800);
        assertTrue(popups(a, OkDownloadFragment.class).isEmpty());
    }

    @Test
    public void doYouLikeAfterThreePhotosNoOpensFeedbackYesTheStoreCloseRecords() throws Exception {
        // Seeds a photo count of 3 before the editor starts; commit writes synchronously, so the
        // value is in place when the editor reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("NumberOfPhotos", 3).commit();
        CanvasScreenActivity a = Editor.ready(dark());
        AppDriver.withText(a, "Share").performClick();
        AppDriver.run(200);
        a.findViewById(R.id.noWatermarkPopup).performClick();
        Intent share = Editor.awaitStartedForResult(a);
        // the chooser comes back
        shadowOf(a).receiveResult(share, Activity.RESULT_OK, null);
        AppDriver.run(200);
        assertEquals(1, popups(a, FeedbackFragment.class).size());
        a.findViewById(R.id.noFeedbackPopup).performClick();
        AppDriver.run(200);
        // No opens the feedback screen with type 0, the type used for the editor's prompt.
        Intent feedback = AppDriver.started(a);
        assertEquals(FeedbackScreenActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(0, feedback.getIntExtra("com.lorvorix.TypeOfFeedbackScreen", -1));
        assertTrue(popups(a, FeedbackFragment.class).isEmpty());
        // Answering marks the post as published and stores Rated in the settings.
        assertTrue(((Post) a.postContract).published);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getBoolean("Rated", false));

        ((Post) a.postContract).published = false;
        a.maybeShowRating();
        AppDriver.run(200);
        a.findViewById(R.id.yesFeedbackPopup).performClick();
        AppDriver.run(200);
        // Yes opens the store listing through a market Uri.
        assertEquals(Uri.parse("market://details?id=com.lorvorix"), AppDriver.started(a).getData());

        ((Post) a.postContract).published = false;
        a.maybeShowRating();
        AppDriver.run(200);
        AppDriver.withText(a, "Close").performClick();
        AppDriver.run(200);
        assertTrue(Editor.events(a).contains("close_do_you_like_popup"));
        // After Close, another share result must not bring the popup back.
        shadowOf(a).receiveResult(share, Activity.RESULT_OK, null);
        AppDriver.run(200);
        assertTrue(popups(a, FeedbackFragment.class).isEmpty());
    }

    @Test
    public void infoPopupsPageByTapAndSwipeAndSaveTheirShownFlagOnClose() throws Exception {
        // Editor.open does not wait for the editor to be ready, so the first-run editor hint
        // appears and is awaited for up to 8 s.
        CanvasScreenActivity a = Editor.open(Editor.jpeg(Editor.people()));
        assertTrue(AppDriver.until(() -> !popups(a, InfoFragment.class).isEmpty(), 8000));
        InfoFragment editor = popups(a, InfoFragment.class).get(0);
        // infoType 0 is the editor hint; one tap on its content moves it from page 0 to page 1.
        assertEquals(0, (int) editor.infoType);
        a.findViewById(R.id.popupInfo).performClick();
        AppDriver.run(800);
        assertEquals(1, (int) editor.pageIndex);
        View page = editor.getView();
        long t = SystemClock.uptimeMillis();
        // The three swipes along y 800 go right to left, left to right, then right to left, taking
        // the page from 1 to 2, back to 1, then to 2.
        for (float[] swipe : new float[][]{{800, 200}, {200, 800}, {800, 200}}) {
            // All three events share the down time t; the move lands halfway between the start and
            // end x.
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, swipe[0], 800, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (swipe[0] + swipe[1]) / 2, 800, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, swipe[1], 800, 0));
            AppDriver.run(800);
        }
        assertEquals(2, (int) editor.pageIndex);
        AppDriver.withText(a, "Close").performClick();
        AppDriver.run(200);
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
        // Closing the hint saves FirstEditorDisplayed and sets the post's flagged field.
        assertTrue(settings.getBoolean("FirstEditorDisplayed", false));
        assertTrue(((Post) a.postContract).flagged);

        // the info button opens the popup of the mode: filter mode gives the filter pages
        Editor.detect(a);
        // Entering filter mode through Editor.detect has already saved FirstFilterDisplayed.
        assertTrue(settings.getBoolean("FirstFilterDisplayed", false));
        a.findViewById(R.id.imageViewI).performClick();
        AppDriver.run(200);
        assertEquals(1, (int) popups(a, InfoFragment.class).get(0).infoType);
        // In filter mode the info button opens infoType 1 with 7 items.
        assertEquals(7, (int) popups(a, InfoFragment.class).get(0).itemCount);

        // two hints at once (post-filter, then overlap on top): each pages on its own pictures and closes
        AppDriver.withText(a, "Close").performClick();
        // Selects canvas object 1 and applies it, which raises two hints at once; the wait allows
        // up to 10 s for both.
        a.canvasContainer.findObject(1).performClick();
        a.findViewById(R.id.applyApplyBtn).performClick();
        assertTrue(AppDriver.until(() -> popups(a, InfoFragment.class).size() == 2, 10000));
        InfoFragment postFilter = popups(a, InfoFragment.class).get(0), overlap = popups(a, InfoFragment.class).get(1);
        // Three taps move only the top (overlap) hint from page 0 to 3 and slide its image strip
        // left.
        for (int tap = 0; tap < 3; tap++) {
            overlap.getView().findViewById(R.id.popupInfo).performClick();
            AppDriver.run(800);
        }
        assertEquals(3, (int) overlap.pageIndex);
        assertTrue(overlap.getView().findViewById(R.id.infoImageContainer).getTranslationX() < 0);
        // The post-filter hint underneath stays on page 0 with its strip unmoved, so each hint
        // keeps its own page state.
        assertEquals(0, (int) postFilter.pageIndex);
        assertEquals(0, postFilter.getView().findViewById(R.id.infoImageContainer).getTranslationX(), 0);
        // A tap on the overlap hint's last page closes it and leaves only the post-filter hint.
        overlap.getView().findViewById(R.id.popupInfo).performClick();
        AppDriver.run(200);
        assertEquals(Arrays.asList(postFilter), popups(a, InfoFragment.class));
        page = postFilter.getView();
        // One right-to-left swipe and then one tap take the post-filter hint from page 0 to 2.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 800, 800, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, 800, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 800, 0));
        AppDriver.run(800);
        page.findViewById(R.id.popupInfo).performClick();
        AppDriver.run(800);
        assertEquals(2, (int) postFilter.pageIndex);
        assertTrue(page.findViewById(R.id.infoImageContainer).getTranslationX() < 0);
        // The next tap, on page 2, closes the post-filter hint, leaving no info popups.
        page.findViewById(R.id.popupInfo).performClick();
        AppDriver.run(200);
        assertTrue(popups(a, InfoFragment.class).isEmpty());
    }

    @Test
    public void backWhileWorkRunsShowsExitPopupOtherwiseConfirmYesLeavesNoStays() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        // Starts the just-you filter, so Back arrives while that work is still running.
        a.findViewById(R.id.justYouFilter).performClick();
        a.onBackPressed();
        AppDriver.run(200);
        // Back during the work shows the no-back popup instead of leaving.
        assertEquals(1, popups(a, NoBackFragment.class).size());
        // After 4.5 s the no-back popup has closed by itself.
        AppDriver.run(4500);
        assertTrue(popups(a, NoBackFragment.class).isEmpty());
        // Waits up to 8 s for the gallery's locked flag, then closes any hints before the next
        // Back.
        assertTrue(AppDriver.until(() -> gallery(a).locked, 8000));
        Editor.closeHints(a);

        a.onBackPressed();
        AppDriver.run(200);
        // With no work running, Back shows the exit confirmation.
        assertEquals(1, popups(a, BackConfirmFragment.class).size());
        AppDriver.withText(a, "No").performClick();
        AppDriver.run(200);
        assertTrue(popups(a, BackConfirmFragment.class).isEmpty());
        // No closes the confirmation and the activity stays open.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        AppDriver.run(200);
        AppDriver.withText(a, "Yes").performClick();
        // Yes finishes the editor at once, without advancing time.
        assertTrue(a.isFinishing());
    }

    @Test
    public void goProOpensTheGoProScreenAndNothingBecomesPro() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        AppDriver.withText(a, "Pro").performClick();
        // Pro starts the go-pro screen and logs click_manifesto.
        assertEquals(GoProScreenActivity.class.getName(), AppDriver.started(a).getComponent().getClassName());
        assertTrue(Editor.events(a).contains("click_manifesto"));
        // Opening the screen buys nothing, and the gallery keeps showing.
        assertFalse(((SessionManager) Editor.model(a).preferences).buySuccessful);
        assertTrue(gallery(a).visible);
    }
}
