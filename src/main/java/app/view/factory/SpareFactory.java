package app.view.factory;

/**
 * Handed to the info popup with its other parts; it has no members.
 */
public class SpareFactory {
}
