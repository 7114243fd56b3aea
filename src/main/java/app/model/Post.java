/*
 * Mutable post record combining text fields, an attached Note, boolean status flags and rating
 * counters; setters exist for the flags, body and note, while the remaining fields are read and
 * written directly.
 */
package app.model;

import app.model.contract.PostContract;

public class Post implements PostContract {

  public Integer count;

  public String title;

  public Boolean flagged;

  public String body;

  public Boolean pinned;

  public Boolean hidden;

  public Note note;

  public Boolean archived;

  public Integer totalRating;

  public String author;

  public Integer ratedPhotos;

  public Boolean deleted;

  public Boolean published;

  /**
   * Flags start false and counters zero; title, body, author and note stay null until set.
   */
  public Post() {
      this.count = 0;
      this.flagged = false;
      this.pinned = false;
      this.hidden = false;
      this.archived = false;
      this.totalRating = 0;
      this.ratedPhotos = 0;
      this.published = false;
      this.deleted = false;
  }

  public String getBody() {
      return body;
  }

  public void setCount(Integer count) {

  }

  public void setPublished(Boolean published) {
      this.published = published;
  }

  public void setBody(String body) {
      this.body = body;
  }

  /**
   * Returns the constant 1 regardless of any field.
   */
  public Integer getVersion() {
      return 1;
  }

  public void setNote(Note note) {
      this.note = note;
  }

  public void setFlagged(Boolean flagged) {
      this.flagged = flagged;
  }

  public void setPinned(Boolean pinned) {
      this.pinned = pinned;
  }

  public void setArchived(Boolean archived) {
      this.archived = archived;
  }

  public void setHidden(Boolean hidden) {
      this.hidden = hidden;
  }

  public void setDeleted(Boolean deleted) {
      this.deleted = deleted;
  }
}
