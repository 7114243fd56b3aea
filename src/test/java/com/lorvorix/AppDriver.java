package com.lorvorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.PhotoServer;

/**
 * Runs the app as a phone would for the tests and the start command: the photo-server stand-in on
 * loopback, the screens the app starts brought up in turn, the main looper and the background tasks
 * given time.
 */
public final class AppDriver {
    /**
     * Shared across the JVM; startServer sets it once.
     */
    public static PhotoServer server;

    public static String base;

    /** Starts the stand-in (once per JVM) and points the app's server setting at it. */
    public static PhotoServer startServer() throws Exception {
        if (server == null) {
            server = new PhotoServer();
            base = server.start();
        }
        System.setProperty("lorvorix.server", base);
        return server;
    }

    /** Lets the app work for the given time: the main looper's clock and the background threads. */
    public static void run(long millis) {
        // Steps of 50 ms on the looper's fake clock, each followed by 5 ms of real sleep for
        // background threads. Example: run(100) is 2 steps, 100 ms fake time and about 10 ms real.
        // A value of 0 or less does nothing.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers of run need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs until the condition holds; false after the timeout. */
    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        // The timeout is wall-clock time, not looper time. The condition is checked before each
        // run, so a condition that already holds returns true at once.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            // A passed deadline is noticed only at the next check, after a full run(100).
            if (System.currentTimeMillis() > end) return false;
            run(100);
        }
        return true;
    }

    /** Creates, starts and resumes the activity with the intent, through the real Application. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through creation to resumed and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher activity of the manifest. */
    public static Activity launchApp() throws Exception {
        // With no launcher activity in the manifest the intent is null, and this throws
        // NullPointerException.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return launch(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main);
    }

    /** The next intent the activity started, or null. */
    public static Intent started(Activity from) {
        // Each call takes the next intent off the queue, so a second call gives the one after.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Brings up the app's own screen the intent names, as the system would. */
    public static Activity open(Intent intent) throws Exception {
        // Only explicit intents work: one with no component throws NullPointerException.
        ComponentName c = intent.getComponent();
        return launch(Class.forName(c.getClassName()).asSubclass(Activity.class), intent);
    }

    /** The texts of the visible TextViews (and Buttons) of the screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The visible view showing this text (case ignored), or null. */
    public static View withText(Activity activity, String text) {
        List<View> views = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, views);
        // The first match in depth-first order.
        return views.isEmpty() ? null : views.get(0);
    }

    static void find(View v, String text, List<View> out) {
        // A hidden view is skipped together with all its children, even visible ones.
        if (v.getVisibility() != View.VISIBLE) return;
        // The whole text must match, with case ignored; Buttons match too, since they are
        // TextViews.
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
    }

    static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Draws the screen into a PNG (needs native graphics mode). */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at exactly 1080 by 1920, whatever size the activity has.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Missing parent folders are created; the quality of 100 has no effect on PNG.
        file.getParentFile().mkdirs();
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
