package b.g.e;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Adapter for androidx ActivityCompat under its shrunk name: a() requests permissions.
 */
public final class a_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
