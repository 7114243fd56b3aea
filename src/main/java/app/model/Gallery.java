/*
 * Holds a gallery's working state: a uri history navigated through index, and a list of ranked
 * items kept in ascending area order. pushUri drops every uri after the current one, seeds an
 * empty list with the placeholder, appends the new uri, moves index onto it and bumps version.
 * hasPrevious, hasNext and getUri all read index against uris, so index must stay within the
 * list's bounds.
 */
package app.model;

import android.net.Uri;

import app.model.contract.GalleryContract;
import app.model.contract.RankedItem;

import java.util.ArrayList;
import java.util.List;

public class Gallery implements GalleryContract {

  public Integer cursor;

  public String sessionKey;

  public Integer limit;

  public Integer pageSize;

  /**
   * Inserts before the first element whose area exceeds the new item's. Example: areas [4, 9], new
   * 6 lands at index 1, giving [4, 6, 9]. Items must be ScoredItem with non-null sizes. Returns the
   * insert index.
   */
  public int insertSorted(RankedItem item) {
      if (items.size() > 0) {
          // Area is width times height as a float; an equal area never stops the scan, so a tie
          // goes after existing items, e.g. [4, 6] plus 6 gives [4, 6, 6].
          float area = ((ScoredItem) item).width * ((ScoredItem) item).height;
          for (int i = 0; i < items.size(); i++) {
              float otherArea = ((ScoredItem) items.get(i)).width * ((ScoredItem) items.get(i)).height;
              if (area < otherArea) {
                  items.add(i, item);
                  return i;
              }
          }
          // No element is larger, so the item goes last.
          if (items.size() == 1) {
              float otherArea = ((ScoredItem) items.get(0)).width * ((ScoredItem) items.get(0)).height;
              if (area < otherArea) {
                  items.add(0, item);
                  return 0;
              } else {
                  int last = items.size();
                  items.add(last, item);
                  return last;
              }
          } else {
              int last = items.size();
              items.add(last, item);
              return last;
          }
      } else {
          // An empty list takes the item at 0 without reading its size.
          items.add(0, item);
          return 0;
      }
  }

  public Boolean locked;

  public Integer anchor;

  public Integer total;

  /**
   * Sorted by width times height; every element must be a ScoredItem for insertSorted's casts.
   */
  public List<RankedItem> items = new ArrayList<>();

  public List<Uri> uris = new ArrayList<>();

  public Uri thumbnailUri;

  public List<Integer> indices;

  /**
   * Incremented by each pushUri call.
   */
  public Integer version;

  public Boolean loading;

  public Uri coverUri;

  public Boolean visible;

  public Boolean autoPlay;

  public Boolean dirty;

  public Uri placeholder;

  public Boolean selected;

  public Boolean ready;

  public Integer index;

  public Integer uploadCount;

  public Integer likes;

  public Boolean filterReset;

  public Integer resetIndex;

  public List<Uri> history;

  public Integer historyIndex;

  public Uri lastResult;

  /**
   * The uri and item lists start empty; sessionKey, placeholder, the other uri fields, history,
   * historyIndex, resetIndex and likes stay null.
   */
  public Gallery() {
      this.uploadCount = 0;
      this.index = 0;
      this.total = 0;
      this.loading = false;
      this.indices = new ArrayList<>();
      this.version = 0;
      this.dirty = false;
      this.visible = true;
      this.locked = false;
      this.cursor = 0;
      this.ready = false;
      this.pageSize = 0;
      this.anchor = 0;
      this.autoPlay = true;
      this.selected = false;
      this.filterReset = false;
      this.limit = 0;
  }

  public Integer getUriCount() {
      return this.uris.size();
  }

  public Boolean hasPrevious() {
      return !(this.index == 0);
  }

  public void setIndex(int index) {
      this.index = index;
  }

  public Boolean getReady() {
      return ready;
  }

  public Boolean hasNext() {
      // False for an empty list or when index sits on the last uri.
      return !(this.index == this.uris.size() - 1) && this.uris.size() != 0;
  }

  public int getIndex() {
      return index;
  }

  public void pushUri(Uri uri) {
      // Drops forward entries past index: with uris [p, a, b] and index 1, b is removed, leaving
      // [p, a].
      if (this.index < this.uris.size() - 1) {
          for (int i = this.uris.size() - 1; i > this.index; i--) {
              this.uris.remove(i);
          }
      }
      // On the first push the placeholder takes slot 0, so the first real uri lands at index 1.
      if (this.index == 0 && this.uris.size() == 0) {
          this.uris.add(placeholder);
      }
      this.index = this.uris.size();
      this.uris.add(uri);
      this.version++;
  }

  public Uri getPlaceholder() {
      return placeholder;
  }

  public List<Uri> getArrayList() {
      // Returns the live list, so changes made by callers alter this gallery's history.
      return uris;
  }

  /**
   * The uri at index, the photo shown.
   */
  public Uri getUri() {
      // Throws IndexOutOfBoundsException while uris is empty.
      return uris.get(index);
  }

  public Uri getCoverUri() {
      return coverUri;
  }

  public void setCoverUri(Uri coverUri) {
      this.coverUri = coverUri;
  }

  public Uri getThumbnailUri() {
      return thumbnailUri;
  }

  public void setThumbnailUri(Uri thumbnailUri) {
      this.thumbnailUri = thumbnailUri;
  }

  public Boolean getVisible() {
      return visible;
  }

  public void setAutoPlay(Boolean autoPlay) {
      this.autoPlay = autoPlay;
  }
}
