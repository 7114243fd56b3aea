package app.canvas.presenter;

/**
 * A presenter bound to the view it reports to.
 */
public class BasePresenter<V> {
    public V view;

    public BasePresenter(V view) {
        this.view = view;
    }
}
