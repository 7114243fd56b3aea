/*
 * A click closes the dismissable view and, when one was given, also dismisses a consent view.
 */
package app.canvas.listeners;

import android.view.View;

import app.view.contract.ConsentView;
import app.view.contract.DismissableView;

public class DialogCloseListener implements View.OnClickListener {
    public ConsentView consent;
    public DismissableView dismissable;

    /**
     * Leaves consent null, so clicks only close the dismissable.
     */
    public DialogCloseListener(DismissableView dismissableView) {
        this.dismissable = dismissableView;
    }

    public DialogCloseListener(DismissableView dismissableView, ConsentView consentView) {
        this.dismissable = dismissableView;
        this.consent = consentView;
    }

    @Override
    public void onClick(View view) {
        // The dismissable closes first and receives the clicked view.
        this.dismissable.close(view);
        ConsentView consentView = this.consent;
        if (consentView != null) {
            consentView.dismiss();
        }
    }
}
