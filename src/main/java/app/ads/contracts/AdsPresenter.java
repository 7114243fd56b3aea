/*
 * Declares an empty interface that has no methods, constants or supertypes.
 */
package app.ads.contracts;

public interface AdsPresenter {
}
