package b.k.a;

import androidx.fragment.app.FragmentActivity;

/**
 * Adapter for androidx FragmentActivity under its shrunk name: R() is getSupportFragmentManager().
 */
public class d_2 extends FragmentActivity {
    public j R() {
        return new j(getSupportFragmentManager());
    }
}
