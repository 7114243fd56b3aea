package com.lorvorix.editor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.lorvorix.AppDriver;
import com.lorvorix.views.activities.CanvasScreenActivity;
import com.lorvorix.views.activities.LandingScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.canvas.PhotoCanvasPresenter;
import app.model.Gallery;
import app.photo.BillingAdManager;
import app.photo.IntentFactory;

/**
 * Opens the editor as the app does (the landing screen's edit intent on a JPEG file, through the
 * real Application and injector, the photo-server stand-in answering) and acts on it as a user.
 */
public final class Editor {
    /**
     * This is the photo's background, and the colour that pixels are expected to return to once a
     * figure is removed.
     */
    public static final int GREY = Color.rgb(220, 220, 220);
    /** Where this test's requests start in the stand-in's list. */
    static int mark;
    public static ActivityController<CanvasScreenActivity> controller;

    /**
     * 600x450 grey photo with three figures: a red L (box 0, tall), a blue square inside the L's box
     * (box 1) and a small green one (box 2).
     */
    public static Bitmap people() {
        Bitmap b = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(GREY);
        Paint p = new Paint();
        p.setColor(Color.RED);
        c.drawRect(60, 100, 100, 380, p);
        // Together these two rectangles span 60-250 x 100-380, the tall box 0 the server is
        // expected to find.
        c.drawRect(60, 340, 250, 380, p);
        p.setColor(Color.BLUE);
        c.drawRect(160, 200, 220, 260, p);
        p.setColor(Color.rgb(0, 150, 0));
        c.drawRect(470, 300, 520, 360, p);
        return b;
    }

    static File jpeg(Bitmap b) throws Exception {
        // The uptime in the name gives each call its own file, so two editors in one test do not
        // share a photo.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + SystemClock.uptimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG is lossy, so colour checks go through near().
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    /** The editor on the file, as the landing screen opens it; network permissions are install-time. */
    static CanvasScreenActivity open(File jpeg) throws Exception {
        AppDriver.startServer();
        // FileProvider keeps its roots in a static map: drop the last test's data directory
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The provider is built from the manifest entry with its meta-data, so its paths resolve
        // against this test's directories.
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.lorvorix.fileprovider", PackageManager.GET_META_DATA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Activity landing = AppDriver.launch(LandingScreenActivity.class, new Intent());
        Intent edit = new IntentFactory().createEditIntent(landing, FileProvider.getUriForFile(landing, "com.lorvorix.fileprovider", jpeg));
        // The mark is taken before the activity is built, so the login and upload it sends count
        // in requests().
        mark = AppDriver.server.requests.size();
        controller = Robolectric.buildActivity(CanvasScreenActivity.class, edit).setup();
        return controller.get();
    }

    /** The editor once the photo is uploaded, with the first-time hint closed. */
    public static CanvasScreenActivity ready(Bitmap photo) throws Exception {
        CanvasScreenActivity a = open(jpeg(photo));
        // The editor waits for both the session key and the post to be set before it counts as
        // uploaded.
        AppDriver.until(() -> gallery(a).sessionKey != null && a.postContract != null, 10000);
        // The extra 700 ms gives the first-time hint time to appear before it is closed.
        AppDriver.run(700);
        closeHints(a);
        return a;
    }

    /** Filter, and wait for the boxes. */
    public static void detect(CanvasScreenActivity a) {
        a.findViewById(com.lorvorix.R.id.justYouFilter).performClick();
        AppDriver.until(() -> gallery(a).locked, 8000);
        closeHints(a);
    }

    static void closeHints(Activity a) {
        // Runs 100 ms after each click so that a hint shown next is also closed.
        for (View close; (close = AppDriver.withText(a, "Close")) != null; AppDriver.run(100)) close.performClick();
    }

    /** The requests the stand-in received since the editor was opened. */
    static List<String> requests() {
        // Copied because subList is a view of a list that keeps growing.
        return new ArrayList<>(AppDriver.server.requests.subList(mark, AppDriver.server.requests.size()));
    }

    public static Gallery gallery(CanvasScreenActivity a) {
        return (Gallery) a.canvasState;
    }

    static PhotoCanvasPresenter model(CanvasScreenActivity a) {
        return (PhotoCanvasPresenter) a.presenter.model;
    }

    /** Waits for the activity's next start for a result (the share chooser). */
    static Intent awaitStartedForResult(CanvasScreenActivity a) {
        AppDriver.until(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 8000);
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        // The share chooser is started for a result with request code 2.
        Assert.assertEquals(2, sent.requestCode);
        return sent.intent;
    }

    static List<String> events(CanvasScreenActivity a) {
        return ((BillingAdManager) model(a).analytics).analytics.events;
    }

    static Bitmap background(CanvasScreenActivity a) {
        return ((BitmapDrawable) a.canvasContainer.getBackground()).getBitmap();
    }

    static <T> List<T> popups(Activity a, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Fragment f : ((CanvasScreenActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) out.add(type.cast(f));
        }
        return out;
    }

    /** Draws the screen once, as a phone would before the first touch. */
    static void frame(View v) {
        AppDriver.run(100);
        View root = v.getRootView();
        // The root is drawn onto a bitmap of its own size.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A one-finger gesture through the points x0, y0, x1, y1, ... in the view's coordinates. */
    static void stroke(View v, float... xy) {
        frame(v);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // Each segment is split into 5 moves, 10 ms apart. For example, 300,300 to 500,500 passes
        // 340,340, then 380,380, up to 500,500.
        for (int p = 2; p < xy.length; p += 2) {
            for (int i = 1; i <= 5; i++) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE,
                        xy[p - 2] + (xy[p] - xy[p - 2]) * i / 5, xy[p - 1] + (xy[p + 1] - xy[p - 1]) * i / 5, 0));
            }
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        AppDriver.run(100);
    }

    /** The colour at a point of the photo given in the photo's own fractions. */
    public static int pixel(Bitmap b, float fx, float fy) {
        // Fractions are cut to whole pixels: 0.5 of 600 is 300. A fraction of 1 would fall one
        // past the last pixel, outside the bitmap.
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    public static boolean near(int c, int expected) {
        // Each channel may differ by at most 39.
        return Math.abs(Color.red(c) - Color.red(expected)) < 40 && Math.abs(Color.green(c) - Color.green(expected)) < 40
                && Math.abs(Color.blue(c) - Color.blue(expected)) < 40;
    }
}
