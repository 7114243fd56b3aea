package b.g.l;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Adapter for androidx ViewCompat under its shrunk name: a(view, z) sets the elevation.
 */
public final class o {
    public static void a(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
