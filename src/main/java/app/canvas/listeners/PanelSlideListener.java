/*
 * Opens a panel on click. In the layout two levels above the clicked view, child 0 is sized to
 * child 2's height, shown and slid up over 500 ms while child 2 is hidden. It then switches the
 * toolbar buttons in the root's child 3 and reveals the SelectablePointView children of the root's
 * child 1. The code depends on these fixed child positions, so a different layout order casts or
 * indexes the wrong view.
 */
package app.canvas.listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.canvas.factory.ControlHolder;
import app.camera.view.SelectablePointView;

public class PanelSlideListener implements View.OnClickListener {
    public ControlHolder panelState;

    public PanelSlideListener(ControlHolder controlHolder) {
        this.panelState = controlHolder;
    }

    @Override
    public void onClick(View view) {
        ConstraintLayout constraintLayout = (ConstraintLayout) view.getParent().getParent();
        ConstraintLayout constraintLayout2 = (ConstraintLayout) constraintLayout.getParent();
        for (int i = 0; i < constraintLayout2.getChildCount(); i++) {
        }
        // Read while child 2 is still visible, before it is set GONE below.
        int height = constraintLayout.getChildAt(2).getHeight();
        constraintLayout.getChildAt(0).setVisibility(0);
        constraintLayout.getChildAt(0).setMinimumHeight(height);
        ConstraintSet constraintSet = new ConstraintSet();
        // The fresh ConstraintSet carries only this height constraint for child 0.
        constraintSet.constrainHeight(constraintLayout.getChildAt(0).getId(), height);
        constraintSet.applyTo(constraintLayout);
        constraintLayout.setConstraintSet(null);
        constraintLayout.getChildAt(2).setVisibility(8);
        // Starts child 0 one panel height down, so the animation slides it up to y 0.
        constraintLayout.getChildAt(0).setY((float) constraintLayout.getHeight());
        constraintLayout.getChildAt(0).animate().y(0.0f).setDuration(500).start();
        View childAt = ((ViewGroup) constraintLayout2.getChildAt(3)).getChildAt(0);
        View childAt2 = ((ViewGroup) constraintLayout2.getChildAt(3)).getChildAt(1);
        View childAt3 = ((ViewGroup) constraintLayout2.getChildAt(3)).getChildAt(2);
        // Toolbar: button 1 is hidden, buttons 0 and 2 are shown, and button 2 gets panelState as
        // its click listener.
        childAt2.setVisibility(8);
        childAt.setVisibility(0);
        childAt3.setVisibility(0);
        childAt3.setOnClickListener((View.OnClickListener) this.panelState);
        // Only SelectablePointView children are made visible; other children keep their current
        // visibility.
        for (int i2 = 0; i2 < ((ViewGroup) constraintLayout2.getChildAt(1)).getChildCount(); i2++) {
            if (((ViewGroup) constraintLayout2.getChildAt(1)).getChildAt(i2) instanceof SelectablePointView) {
                ((ViewGroup) constraintLayout2.getChildAt(1)).getChildAt(i2).setVisibility(0);
            }
        }
    }
}
