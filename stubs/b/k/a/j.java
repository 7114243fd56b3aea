package b.k.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Adapter for androidx FragmentManager, reached through d_2.R(): a() begins a transaction, b() lists
 * the fragments.
 */
public class j {
    public final FragmentManager manager;

    public j(FragmentManager manager) {
        this.manager = manager;
    }

    public q a() {
        return new q(manager.beginTransaction());
    }

    public List<Fragment> b() {
        return manager.getFragments();
    }
}
