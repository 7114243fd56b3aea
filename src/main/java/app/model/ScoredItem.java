/*
 * Holds a rectangle's left, top, width and height plus an integer position.
 */
package app.model;

import app.model.contract.RankedItem;

public class ScoredItem implements RankedItem {

  public Float width;

  public Float left;

  public Float height;

  public Float top;

  public Integer position;
}
