/*
 * Empty class with no fields or methods.
 */
package app.canvas.factory;

public class Settings {
}
