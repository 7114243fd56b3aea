package app.canvas.api;

/**
 * An item that can be shown, hidden and refreshed, and that reports an Integer id;
 * ButtonClickListener casts clicked views to it.
 */
public interface StickerListener {

    void show();

    void hide();

    void refresh();

    Integer getID();
}
