/*
 * Shows the panel held in child 1 of the layout two levels above the clicked view, hiding child 2
 * and sliding child 1 up over 500 ms. It switches the buttons in the root's child 3 the same way
 * PanelSlideListener does. On API 18 and later, it then shifts the panel's children after the
 * click returns.
 */
package app.canvas.listeners;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ShowPanelListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        ConstraintLayout constraintLayout = (ConstraintLayout) view.getParent().getParent();
        ConstraintLayout constraintLayout2 = (ConstraintLayout) constraintLayout.getParent();
        for (int i = 0; i < constraintLayout2.getChildCount(); i++) {
        }
        constraintLayout.getChildAt(1).setVisibility(0);
        constraintLayout.getChildAt(2).setVisibility(8);
        // Starts one layout height down, so the animation to y 0 slides the panel up into view.
        constraintLayout.getChildAt(1).setY((float) constraintLayout.getHeight());
        constraintLayout.getChildAt(1).animate().y(0.0f).setDuration(500).start();
        View childAt = ((ViewGroup) constraintLayout2.getChildAt(3)).getChildAt(0);
        View childAt2 = ((ViewGroup) constraintLayout2.getChildAt(3)).getChildAt(1);
        View childAt3 = ((ViewGroup) constraintLayout2.getChildAt(3)).getChildAt(2);
        childAt2.setVisibility(8);
        childAt.setVisibility(0);
        childAt3.setVisibility(0);
        if (Build.VERSION.SDK_INT >= 18) {
            // Posted to run later on the UI thread; below API 18 no shift happens.
            constraintLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Offset every child of the panel by the first child's position.
                    float f = ((ViewGroup) constraintLayout.getChildAt(1)).getChildAt(0).getY();
                    // f is read once before the loop, so the first child's own shift does not
                    // change the amount. With f at 40, a child at 100 moves to 140 and the first
                    // child moves to 80.
                    for (int i = 0; i < ((ViewGroup) constraintLayout.getChildAt(1)).getChildCount(); i++) {
                        ((ViewGroup) constraintLayout.getChildAt(1)).getChildAt(i).setY(((ViewGroup) constraintLayout.getChildAt(1)).getChildAt(i).getY() + f);
                    }
                }
            });
        }
    }
}
