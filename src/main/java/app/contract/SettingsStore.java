/*
 * NavigatorHolder keeps an implementation as imageProcessor. The scaling, rotating and resizing
 * methods each take a Bitmap and return one; the others work on ints, a view or a list of
 * RankedItem.
 */
package app.contract;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.view.View;

import app.model.contract.RankedItem;

import java.util.List;

/**
 * Bitmap and detection-box operations of the editor.
 */
public interface SettingsStore {
    List<Integer> findOverlapIndices(List<RankedItem> predictions);

    Bitmap scaleToFit(Bitmap capture, float size, boolean linearInterpolation);

    Bitmap rotateBitmap(Bitmap source, int angle);

    Bitmap resizeBitmap(Bitmap bitmap, int width, int height, boolean isFiltered);

    void setViewBackground(ContextWrapper contextWrapper, Bitmap bitmap, View view);

    boolean isNonZero(int data);

    int exifToDegrees(int rotation);

    Bitmap scaleIfLarge(Bitmap capture, float scale, boolean linearInterpolation);
}
