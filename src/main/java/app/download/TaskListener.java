/*
 * Empty interface; ImageDownloadTask casts it to CanvasPresenter before calling it.
 */
package app.download;

public interface TaskListener {
}
