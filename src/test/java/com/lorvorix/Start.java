package com.lorvorix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test): starts the app from its launcher under Robolectric with the
 * photo-server stand-in, brings up each screen the app opens, prints its name and visible texts and
 * writes a PNG of it to target/screens. -Dtaps=id1,id2 clicks those views in turn, one per screen
 * step, to act as the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        Activity screen = AppDriver.launchApp();
        // An empty property must give no taps, because "".split(",") returns one empty name.
        String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
        int step = 0;
        // At most 12 screen steps. The tap index moves only when a tap is used, so a step that
        // opens a screen keeps the next tap for the new screen.
        for (int tap = 0; step < 12; step++) {
            AppDriver.run(3000);
            show(screen, step);
            Intent next = AppDriver.started(screen);
            // Only an intent for this app's own package is opened here; any other intent is only
            // printed.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(screen.getPackageName())) {
                System.out.println("opens " + next);
                screen = AppDriver.open(next);
            } else if (next != null) {
                System.out.println("starts " + next);
            } else if (tap < taps.length) {
                int id = screen.getResources().getIdentifier(taps[tap++], "id", screen.getPackageName());
                // A name that is no id resource (identifier 0) is looked up as a view's visible
                // text instead.
                View view = id != 0 ? screen.findViewById(id) : AppDriver.withText(screen, taps[tap - 1]);
                System.out.println("tap " + taps[tap - 1] + (view == null ? " (not on this screen)" : ""));
                if (view != null) view.performClick();
            } else {
                break;
            }
        }
    }

    static void show(Activity screen, int step) throws Exception {
        File png = new File("target/screens/" + step + "-" + screen.getClass().getSimpleName() + ".png");
        AppDriver.png(screen, png);
        System.out.println("screen " + screen.getClass().getSimpleName() + " " + AppDriver.texts(screen) + " -> " + png);
    }
}
