/*
 * Marker interface with no members; Gallery.insertSorted casts its elements to ScoredItem.
 */
package app.model.contract;

public interface RankedItem {
}
