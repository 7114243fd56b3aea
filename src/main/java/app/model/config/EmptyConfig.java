/*
 * Declares a config class with no fields, methods or declared constructors.
 */
package app.model.config;

public class EmptyConfig {
}
