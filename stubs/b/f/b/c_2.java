package b.f.b;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Adapter for androidx ConstraintSet under its shrunk name: c() clones a layout, a(id, h) and
 * b(id, w) constrain height and width, a(id, percent) sets a percent width, a()/b() apply it.
 */
public class c_2 {
    public final ConstraintSet set = new ConstraintSet();

    public void c(ConstraintLayout layout) {
        set.clone(layout);
    }

    public void a(int viewId, int height) {
        set.constrainHeight(viewId, height);
    }

    public void b(int viewId, int width) {
        set.constrainWidth(viewId, width);
    }

    public void a(int viewId, float percent) {
        set.constrainPercentWidth(viewId, percent);
    }

    public void a(ConstraintLayout layout) {
        set.applyTo(layout);
    }

    public void b(ConstraintLayout layout) {
        set.applyTo(layout);
    }
}
