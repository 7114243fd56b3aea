/*
 * Exercises the editor's brush mode, its undo, redo and Original history, and the movable points
 * on the canvas. Each test starts from Editor.ready on the people() photo, so the upload is done
 * and the first hints are closed. Gestures go through Editor.stroke, which sends a down, five
 * evenly spaced moves per segment and an up, in the target view's own coordinates. Server traffic
 * is read through Editor.requests, which counts from the moment the editor opened. The history
 * test pauses the activity controller so that a step lands in the background and must be written
 * to the "session" preferences.
 */
package com.lorvorix.editor;

import static com.lorvorix.editor.Editor.background;
import static com.lorvorix.editor.Editor.gallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.lorvorix.AppDriver;
import com.lorvorix.R;
import com.lorvorix.views.activities.CanvasScreenActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.camera.view.DeletablePointView;
import app.camera.view.DeletableView;
import app.camera.view.DrawingView2;
import app.camera.view.MaskSketchView;

/** The brush, undo/redo/original, and points on the canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BrushHistoryPointsTest {

    /** Brush mode on, a lasso around the L's upright (photo x 60-100, y 100-340), applied. */
    static void brushAway(CanvasScreenActivity a, int photos) {
        // A gallery limit of 2 is taken here to mean brush mode is already open. In any other
        // state the Brush button is clicked first, so the helper works both from the plain editor
        // and after a Cancel.
        if (gallery(a).limit != 2) AppDriver.withText(a, "Brush").performClick();
        // A closed lasso in view pixels: 90,300 to 200,300 to 200,800 to 90,800 and back.
        // Editor.stroke turns its four segments into 20 moves between the down and the up.
        Editor.stroke((View) a.brushView, 90, 300, 200, 300, 200, 800, 90, 800, 90, 300);
        a.findViewById(R.id.applyApplyBtn).performClick();
        // The expected photo count is passed in because the history test's second apply needs 3.
        // Waiting also for currentDialog to be null lets the progress dialog close before the next
        // step.
        assertTrue(AppDriver.until(() -> gallery(a).getUriCount() == photos && a.currentDialog == null, 10000));
    }

    @Test
    public void brushLassoPenSizeClearCancelAndApplyOnTheServer() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        AppDriver.withText(a, "Brush").performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.menuBrush).getVisibility());
        assertTrue(a.brushView instanceof MaskSketchView);
        // A single short diagonal is enough to make the mask non-empty and bring up the reset
        // button.
        Editor.stroke((View) a.brushView, 300, 300, 500, 500);
        assertFalse(a.brushView.isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.brushResetBtn).getVisibility());
        ((SeekBar) a.findViewById(R.id.brushSeekBarScale)).setProgress(40);
        // Progress 40 gives a stroke width of 65. The overlap menu in OpenAndFilterTest gives 55
        // for progress 30, and both fit width = progress + 25.
        assertEquals(65F, ((MaskSketchView) a.brushView).strokePaint.getStrokeWidth(), 0);
        a.findViewById(R.id.brushResetBtn).performClick();
        assertTrue(a.brushView.isEmpty());

        // pinch zoom, kept when switching to the pen and back to the lasso
        View mask = (View) a.brushView;
        // Draws the screen once so the mask view is laid out before the two-finger events reach
        // it.
        Editor.frame(mask);
        // Pointer ids 0 and 1: the first keeps the default id 0, and the second is set to 1 below.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        long t = SystemClock.uptimeMillis();
        // Seven events, 20 ms apart. At i=0 only one pointer counts (ACTION_DOWN), and at i=1 the
        // second finger goes down at pointer index 1. After that both fingers move apart: they
        // start at x 240 and 840 (600 apart) and move 30 px outward each step, ending at 60 and
        // 1020 (960 apart, a spread of 1.6).
        for (int i = 0; i <= 6; i++) {
            MotionEvent.PointerCoords p0 = new MotionEvent.PointerCoords(), p1 = new MotionEvent.PointerCoords();
            p0.x = 240 - 30 * i;
            p1.x = 840 + 30 * i;
            p0.y = p1.y = 500;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            mask.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, i == 0 ? 1 : 2, ids, new MotionEvent.PointerCoords[]{p0, p1}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        float zoom = a.brushView.getScale();
        assertTrue(zoom > 1);
        a.findViewById(R.id.brushPenBtn).performClick();
        assertTrue(a.brushView instanceof DrawingView2);
        // Delta 0: the pen view must take over the lasso's exact zoom, not a recomputed one.
        assertEquals(zoom, a.brushView.getScale(), 0);
        a.findViewById(R.id.brushLassoBtn).performClick();
        assertTrue(a.brushView instanceof MaskSketchView);

        // Kept for an identity check. Cancel must leave the very same bitmap object in the
        // background, not a redrawn copy.
        Bitmap before = background(a);
        AppDriver.withText(a, "Cancel").performClick();
        assertEquals(View.GONE, a.findViewById(R.id.menuBrush).getVisibility());
        assertEquals(0, (int) gallery(a).limit);
        assertEquals(0, a.canvasContainer.getChildCount());
        assertTrue(background(a) == before);

        // Editor.ready has already used request indices 0 to 2 for the login, the photo and the
        // blob. The brush edit then adds, in order, the PUT of the brush job, the blob upload and
        // the POST that runs it.
        brushAway(a, 2);
        assertEquals(Arrays.asList("PUT /v1/photo/0/brush_ai/0", "POST /v1/photo/0/brush_ai/0"),
                Arrays.asList(Editor.requests().get(3), Editor.requests().get(5)));
        assertTrue(Editor.requests().get(4).startsWith("PUT /v1/blob/"));
        // the server's image is the new photo, kept in the history
        assertEquals(1, (int) gallery(a).index);
        assertTrue(background(a).sameAs(BitmapFactory.decodeStream(a.getContentResolver().openInputStream(gallery(a).uris.get(1)))));
        assertFalse(background(a).sameAs(before));
    }

    @Test
    public void undoRedoOriginalStepThroughTheHistorySavedInPreferences() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        Bitmap original = background(a);
        brushAway(a, 2);
        // A second lasso around view x 450-650, y 700-900. It is applied without clicking Brush
        // again, because brushAway leaves brush mode open.
        Editor.stroke((View) a.brushView, 450, 700, 650, 700, 650, 900, 450, 900, 450, 700);
        a.findViewById(R.id.applyApplyBtn).performClick();
        assertTrue(AppDriver.until(() -> gallery(a).getUriCount() == 3 && a.currentDialog == null, 10000));
        // Cancel leaves brush mode first, so that the rewind and forward buttons act on the
        // history.
        AppDriver.withText(a, "Cancel").performClick();
        View undo = a.findViewById(R.id.rewindBtn), redo = a.findViewById(R.id.forwardBtn);
        // At the last of three entries, redo is INVISIBLE rather than GONE, so the button keeps
        // its place in the layout.
        assertEquals(Arrays.asList(View.VISIBLE, View.INVISIBLE), Arrays.asList(undo.getVisibility(), redo.getVisibility()));

        undo.performClick();
        // the step lands while the editor is in the background: the history is saved
        Editor.controller.pause();
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("session", 0);
        // Waiting for the size key, rather than for time, shows the save happened while the
        // activity was paused.
        assertTrue(AppDriver.until(() -> saved.contains("brush_history_size"), 8000));
        Editor.controller.resume();
        assertEquals(1, (int) gallery(a).index);
        Bitmap shown = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(gallery(a).uris.get(1)));
        assertTrue(shown.sameAs(background(a)));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), Arrays.asList(undo.getVisibility(), redo.getVisibility()));
        // The saved layout is the entry count, one "brush_history_i" key per uri string in order,
        // the current index, and the current photo's uri.
        assertEquals(3, saved.getInt("brush_history_size", 0));
        for (int i = 0; i < 3; i++) assertEquals(gallery(a).uris.get(i).toString(), saved.getString("brush_history_" + i, null));
        assertEquals(1, saved.getInt("CurrentBrushIndex", -1));
        assertEquals(gallery(a).uris.get(1).toString(), saved.getString("CurrentPhoto", null));

        redo.performClick();
        assertTrue(AppDriver.until(() -> a.currentDialog == null, 8000));
        assertEquals(2, (int) gallery(a).index);
        assertEquals(View.INVISIBLE, redo.getVisibility());

        // Original jumps to index 0. The count check at 205 shows the later entries are dropped
        // only when the next edit lands (original plus the new photo gives 2, not 4).
        AppDriver.withText(a, "Original").performClick();
        assertTrue(AppDriver.until(() -> a.currentDialog == null, 8000));
        assertEquals(0, (int) gallery(a).index);
        assertTrue(original.sameAs(background(a)));
        assertEquals(View.INVISIBLE, undo.getVisibility());

        // the next edit works on the original photo: the upright stays and the green square goes
        int sent = Editor.requests().size();
        AppDriver.withText(a, "Brush").performClick();
        // This lasso covers view x 780-1000, y 200-1100, around the green square only.
        Editor.stroke((View) a.brushView, 780, 200, 1000, 200, 1000, 1100, 780, 1100, 780, 200);
        a.findViewById(R.id.applyApplyBtn).performClick();
        assertTrue(AppDriver.until(() -> gallery(a).getUriCount() == 2 && a.currentDialog == null, 10000));
        assertEquals("PUT /v1/photo/0/brush_ai/0", Editor.requests().get(sent));
        // Photo 80,200 lies in the L's upright (x 60-100, y 100-380), and 495,330 is the green
        // square's centre (470-520, 300-360). So red here and grey there show the edit started
        // from the original.
        assertTrue(Editor.near(Editor.pixel(background(a), 80 / 600F, 200 / 450F), Color.RED));
        assertTrue(Editor.near(Editor.pixel(background(a), 495 / 600F, 330 / 450F), Editor.GREY));
        assertTrue(original.sameAs(BitmapFactory.decodeStream(a.getContentResolver().openInputStream(gallery(a).uris.get(0)))));
    }

    @Test
    public void tapPlacesAPointDragMovesItTapOnItsBadgeDeletesIt() throws Exception {
        CanvasScreenActivity a = Editor.ready(Editor.people());
        Editor.frame(a.canvasContainer);
        int[] at = new int[2];
        a.canvasContainer.getLocationInWindow(at);
        View window = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Sent to the decor view, so the tap goes through the window's own hit testing. The
        // coordinates are the container's window position plus 500,500.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 500, at[1] + 500, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 500, at[1] + 500, 0));
        AppDriver.run(200);
        assertEquals(2, a.canvasContainer.getChildCount());
        DeletablePointView handle = (DeletablePointView) a.canvasContainer.getChildAt(0);
        DeletableView badge = (DeletableView) a.canvasContainer.getChildAt(1);
        // The point lands 60 px up and left of the tap, at 440,440.
        assertEquals(Arrays.asList(440F, 440F), Arrays.asList(handle.getX(), handle.getY()));
        assertTrue(badge.getDeletableView() == handle);

        // A drag from 500,500 to 600,650 in the handle's own coordinates moves it by 100,150, to
        // 540,590. The badge follows, staying 80 px right of and 20 px above the handle.
        Editor.stroke(handle, 500, 500, 600, 650);
        assertEquals(Arrays.asList(540F, 590F), Arrays.asList(handle.getX(), handle.getY()));
        assertEquals(Arrays.asList(620F, 570F), Arrays.asList(badge.getX(), badge.getY()));

        // a swipe across the badge leaves the point, a tap on it deletes it
        Editor.stroke(badge, 10, 10, 400, 10);
        assertEquals(2, a.canvasContainer.getChildCount());
        Editor.stroke(badge, 10, 10, 20, 15);
        assertEquals(0, a.canvasContainer.getChildCount());
        assertNull(handle.getParent());
    }
}
