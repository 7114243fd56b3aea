package app.view.contract;

/**
 * A screen that leaves when the error popup shown over it is dismissed.
 */
public interface ConsentView {
    /**
     * Called when the error popup shown over this screen is dismissed.
     */
    void dismiss();
}
