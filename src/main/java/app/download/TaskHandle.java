/*
 * Empty interface that SharerFactory passes straight through to the resize task.
 */
package app.download;

public interface TaskHandle {
}
