package ui.callbacks;

/**
 * The editor's presenter as the views and tasks that show ads and overlays hold it.
 */
public interface AdHolder {
}
