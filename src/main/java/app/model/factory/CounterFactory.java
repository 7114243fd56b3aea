/*
 * Creates a fresh Counter, whose value starts at zero, on each call.
 */
package app.model.factory;

import app.model.Counter;

public class CounterFactory {
    public Counter create() {
        Counter instance = new Counter();
        return instance;
    }
}
