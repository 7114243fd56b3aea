/*
 * Holds one Counter reference, null until something assigns it.
 */
package app.presenter;

import app.model.Counter;
import app.state.contract.LegalState;

public class CounterHolder implements LegalState {

  public Counter counter;
}
