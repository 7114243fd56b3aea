package app.contract;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.view.View;

import app.error.AppException;
import app.model.contract.RankedItem;

import java.util.List;

/**
 * Bitmap and detection-box operations of the editor.
 */
public interface SettingsStore {
    List<RankedItem> filterIntersecting(List<RankedItem> allFaces, List<Integer> overlapingIndices);

    List<Integer> findOverlapIndices(List<RankedItem> predictions);

    void copyRegionPixels(Bitmap original, Bitmap inpaintedBitmap, Bitmap bitmap, Bitmap mask, List<RankedItem> regions);

    Bitmap addWatermark(Context context, Bitmap bitmap);

    Bitmap scaleToFit(Bitmap capture, float size, boolean linearInterpolation);

    Bitmap rotateBitmap(Bitmap source, int angle);

    Bitmap resizeBitmap(Bitmap bitmap, int width, int height, boolean isFiltered);

    Bitmap overlayBitmap(Bitmap bitmap1, Bitmap bitmap2);

    Bitmap decodeBytes(byte[] bytes) throws AppException;

    void setViewBackground(ContextWrapper contextWrapper, Bitmap bitmap, View view);

    boolean isNonZero(int data);

    int exifToDegrees(int rotation);

    Bitmap scaleIfLarge(Bitmap capture, float scale, boolean linearInterpolation);
}
