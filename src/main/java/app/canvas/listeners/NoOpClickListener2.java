/*
 * Click listener that reads the clicked view's parent and its first child and does nothing more;
 * the constructor ignores the presenter it is given.
 */
package app.canvas.listeners;

import android.view.View;
import android.view.ViewGroup;

import ui.callbacks.AdHolder;
import app.ui.popup.handlers.PopupClickHandler;

public class NoOpClickListener2 implements
        View.OnClickListener, PopupClickHandler {

    public NoOpClickListener2(AdHolder presenter) {

    }

    @Override
    public void onClick(View v) {
        ViewGroup parentView = ((ViewGroup) v.getParent());
        View childAt = parentView.getChildAt(0);
    }
}
