/*
 * Dismissable view that receives a SaveClickHandler through onResultReady.
 */
package ui.callbacks;

import app.view.contract.DismissableView;
import app.canvas.presenter.SaveClickHandler;

public interface ResultListener extends DismissableView {
    void onResultReady(SaveClickHandler store);
}
