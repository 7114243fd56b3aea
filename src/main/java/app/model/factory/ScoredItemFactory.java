/*
 * Builds a ScoredItem from a position and rectangle values, copying each argument unchanged to its
 * field, and returns it as a RankedItem; Gallery.insertSorted needs width and height non-null.
 */
package app.model.factory;

import app.model.ScoredItem;
import app.model.contract.RankedItem;

public class ScoredItemFactory {
    public RankedItem create(Integer position, Float left, Float top, Float width, Float height) {
        ScoredItem instance = new ScoredItem();
        instance.position = position;
        instance.left = left;
        instance.top = top;
        instance.width = width;
        instance.height = height;
        return instance;
    }
}
