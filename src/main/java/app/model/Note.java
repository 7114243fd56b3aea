/*
 * Pairs a text token with the timestamp of its creation.
 */
package app.model;

import java.sql.Timestamp;

public class Note {

  public String token;

  public Timestamp createdAt;
}
