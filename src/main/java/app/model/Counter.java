/*
 * Mutable holder for one integer value, which starts at zero.
 */
package app.model;

public class Counter {

  public Integer value;

  public Counter() {
      this.value = 0;
  }
}
