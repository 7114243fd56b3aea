/*
 * A host hands back the Deletable it is paired with.
 */
package app.canvas.api;

public interface DeletableHost {
  Deletable getDeletableView();
}
