/*
 * Works on photos and on detected regions given as fractional boxes (left, top, width and height
 * relative to image size, since copyRegionPixels multiplies them by the bitmap's pixel size).
 * findOverlapIndices picks region positions by comparing each area with the last region's area.
 * filterIntersecting keeps those picked regions whose boxes overlap an unpicked one.
 * copyRegionPixels then pastes a scaled mask into such regions and clears them in a second bitmap.
 * The other methods are standalone helpers for decoding, scaling, rotating, layering, watermarking
 * and showing bitmaps, and they share no state between calls.
 */
package app.photo;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.View;

import app.contract.SettingsStore;
import app.error.AppException;
import app.model.ScoredItem;
import app.model.contract.RankedItem;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorvorix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageProcessor implements SettingsStore {

    /**
     * Splits the regions by whether their position is in overlapingIndices. It then returns, in
     * input order, the matched regions whose box overlaps at least one unmatched region's box. A
     * matched region is added once, at its first overlap. With no unmatched regions the result is
     * empty.
     */
    public List<RankedItem> filterIntersecting(List<RankedItem> allFaces, List<Integer> overlapingIndices) {

        List<RankedItem> facesToInpaint = new ArrayList<RankedItem>();
        List<RankedItem> facesToKeep = new ArrayList<RankedItem>();

        for (RankedItem face : allFaces) {
            // Matching uses each region's position field, not its index in allFaces. Every element
            // must be a ScoredItem or the cast throws ClassCastException.
            if (overlapingIndices.contains((((ScoredItem) face).position))) {
                facesToInpaint.add(face);
            } else {
                facesToKeep.add(face);
            }
        }

        List<RankedItem> resultFaces = new ArrayList<RankedItem>();
        for (RankedItem insideFace : facesToInpaint) {
            for (RankedItem outsideFace : facesToKeep) {
                // Both boxes are rebuilt on every inner pass because RectF.intersect shrinks
                // insideBox to the overlap when it returns true.
                RectF insideBox = new RectF(((ScoredItem) insideFace).left, ((ScoredItem) insideFace).top, ((ScoredItem) insideFace).left + ((ScoredItem) insideFace).width,((ScoredItem) insideFace).top + ((ScoredItem) insideFace).height);
                RectF outsideBox = new RectF(((ScoredItem) outsideFace).left, ((ScoredItem) outsideFace).top, ((ScoredItem) outsideFace).left + ((ScoredItem) outsideFace).width,((ScoredItem) outsideFace).top + ((ScoredItem) outsideFace).height);

                // RectF.intersect needs an overlap of positive area, so boxes that only share an
                // edge do not count.
                Boolean insideIntersectsOutside = insideBox.intersect(outsideBox);
                if (insideIntersectsOutside) {
                    resultFaces.add(insideFace);
                    break;
                }
            }
        }

        return resultFaces;
    }

    /**
     * Treats the last region as the reference whose area all others are compared with, and needs
     * at least one element, because an empty list makes get(-1) throw. A single region yields its
     * own position. Otherwise positions are collected walking from the end to the start, so they
     * come out in reverse list order.
     */
    public List<Integer> findOverlapIndices(List<RankedItem> predictions) {
        Integer allPredictions = predictions.size();
        List<Integer> overlapIndices = new ArrayList<Integer>();
        if (allPredictions == 1) {
            overlapIndices.add(((ScoredItem) predictions.get(0)).position);
        } else {
            // If the last prediction is really small, we keep them all
            Float largestPredictionProportionedArea = ((ScoredItem) predictions.get(allPredictions - 1)).width * ((ScoredItem) predictions.get(allPredictions - 1)).height;
            // Areas are products of fractional sizes, so 0.017 is 1.7% of the image. For example,
            // a last region of 0.1 by 0.15 has area 0.015, and every position, including its own,
            // is returned.
            if (largestPredictionProportionedArea <= 0.017) {
                for (int i = predictions.size() - 1; i >= 0; i--) {
                    overlapIndices.add(((ScoredItem) predictions.get(i)).position);
                }
                return overlapIndices;
            }

            // Otherwise keep only the predictions whose area stays below 65% of the last one
            Float overlapThreshold = largestPredictionProportionedArea * (1 - 0.35F);
            // Starts one before the end, so in this branch the last region's own position is never
            // added.
            for (int i = predictions.size() - 2; i >= 0; i--) {

                Float currentPredictionProportionedArea = ((ScoredItem) predictions.get(i)).width * ((ScoredItem) predictions.get(i)).height;
                // Example: a last area of 0.2 * 0.5 = 0.1 gives a threshold of 0.065. A region of
                // 0.25 * 0.2 = 0.05 is added, while one of 0.3 * 0.3 = 0.09 is not.
                boolean hasMoreThanOverlapThresh = currentPredictionProportionedArea >= overlapThreshold;

                if(!hasMoreThanOverlapThresh){
                    overlapIndices.add(((ScoredItem) predictions.get(i)).position);
                }

            }
        }
        return overlapIndices;
    }


    /**
     * Changes bitmap and inpaintedBitmap in place. inpaintedBitmap must be at least as large as
     * bitmap, because the pixel rectangles are computed from bitmap's size and written to both.
     */
    public void copyRegionPixels(Bitmap original, Bitmap inpaintedBitmap, Bitmap bitmap, Bitmap mask, List<RankedItem> regions) {
        // Stretching the mask to bitmap's size lets one pixel rectangle address both images.
        Bitmap overlayImage = Bitmap.createScaledBitmap(mask, bitmap.getWidth(), bitmap.getHeight(), true);

        Float fullHeight = new Float(bitmap.getHeight());
        Float fullWidth = new Float(bitmap.getWidth());
        for (int i = 0; i < regions.size(); i++) {

            // go through all regions and overwrite those regions in the target bitmap
            // Each region is relative to the original scale, so we need to multiply
            // by our destination bitmap scale

            // Sizes come from the rounded edges, so a region ending at the border stays inside.
            int width = Math.round(fullWidth * (((ScoredItem) regions.get(i)).left + ((ScoredItem) regions.get(i)).width)) - Math.round(fullWidth * ((ScoredItem) regions.get(i)).left);
            // Example on a 1000-pixel-wide bitmap with left 0.3335 and width 0.6665: rounding each
            // alone gives 334 + 667 = 1001, one past the edge, while rounding the two edges gives
            // 1000 - 334 = 666.
            int height = Math.round(fullHeight * (((ScoredItem) regions.get(i)).top + ((ScoredItem) regions.get(i)).height)) - Math.round(fullHeight * ((ScoredItem) regions.get(i)).top);
            int left = Math.round(fullWidth * ((ScoredItem) regions.get(i)).left);
            int top = Math.round(fullHeight * ((ScoredItem) regions.get(i)).top);

            int regionSize = width * height;
            int[] regionPixels = new int[regionSize];
            // Reads the mask row by row with stride width. The next line writes those pixels
            // unchanged into bitmap at the same place, replacing what was there.
            overlayImage.getPixels(regionPixels, 0, width, left, top, width, height);
            bitmap.setPixels(regionPixels, 0, width, left, top, width, height);

            // Clear the same region in the inpainted bitmap
            int[] regionPixelsBlack = new int[regionSize];
            // Zero is fully transparent black in Android's ARGB pixel ints, so the region in
            // inpaintedBitmap becomes transparent.
            Arrays.fill(regionPixelsBlack, 0);
            inpaintedBitmap.setPixels(regionPixelsBlack, 0, width, left, top, width, height);
        }
    }

    /**
     * Returns a new bitmap holding the input unchanged, with the watermark resource stretched into
     * its bottom-right corner.
     */
    public Bitmap addWatermark(Context context, Bitmap bitmap) {
        // Load Watermark
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off inScaled decodes the resource at its stored pixel size instead of scaling it
        // for screen density, so the 25% sizing below starts from known pixels.
        options.inScaled = false;
        Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark_upload, options);

        // Uses the input's size and pixel config so that the copy drawn with an identity matrix
        // fills it exactly.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        long targetWidth = Math.round(bitmap.getWidth() * 0.25F);
        float scaleProportion = (float) targetWidth / watermark.getWidth();

        // We want the watermark to be 25% as wide as the regular image
        int scaledWatermarkWidth = Math.round((float) watermark.getWidth() * scaleProportion);
        // Example: a 1000 x 800 photo and a 400 x 100 watermark give a target of 250 and a scale
        // of 0.625, so the watermark becomes 250 x 63 (62.5 rounded). The destination Rect is then
        // (749, 736, 999, 799), one pixel in from the right and bottom edges. drawBitmap with a
        // null source stretches the whole watermark into it.
        int scaledWatermarkHeight = Math.round((float) watermark.getHeight() * scaleProportion);

        // Put the watermark on the right bottom corner
        canvas.drawBitmap(watermark, null, new Rect(bitmap.getWidth() - scaledWatermarkWidth - 1, bitmap.getHeight() - scaledWatermarkHeight - 1, bitmap.getWidth() - 1, bitmap.getHeight() - 1), null);
        return result;
    }

    /**
     * Keeps the aspect ratio and makes the longer side equal to size, enlarging images smaller
     * than size. For example, 4000 x 3000 with size 1200 gives ratio 0.3 and 1200 x 900.
     */
    public Bitmap scaleToFit(Bitmap capture, float size, boolean linearInterpolation) {
        //Scale so that it fits
        float ratio = Math.min(
                size / capture.getWidth(),
                size / capture.getHeight());
        int width = Math.round(ratio * capture.getWidth());
        int height = Math.round(ratio * capture.getHeight());
        Bitmap newbitMap = Bitmap.createScaledBitmap(capture, width, height, linearInterpolation);
        return newbitMap;
    }

    /**
     * Rotates by angle degrees, clockwise on screen. createBitmap sizes the result to the rotated
     * bounds, so 90 or 270 swaps width and height, and the final true smooths the resampled
     * pixels.
     */
    public Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.preRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public Bitmap resizeBitmap(Bitmap bitmap, int width, int height, boolean isFiltered) {
        return Bitmap.createScaledBitmap(bitmap, width, height, isFiltered);
    }

    /**
     * The output takes bitmap1's size in ARGB_8888. bitmap2 is drawn over it from the top-left
     * corner, and any part past bitmap1's bounds is cut off.
     */
    public Bitmap overlayBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(finalBitmap);
        overlayCanvas.drawBitmap(bitmap1, 0f, 0f, null);
        overlayCanvas.drawBitmap(bitmap2, 0f, 0f, null);
        return finalBitmap;
    }

    /**
     * BitmapFactory.decodeByteArray returns null rather than throwing on data it cannot decode, so
     * callers can get null back. Exceptions raised here, such as from a null array at
     * bytes.length, are reported to Crashlytics and rethrown as AppException with the original
     * message.
     */
    public Bitmap decodeBytes(byte[] bytes) throws AppException {
        Bitmap mainBitmap = null;
        try {
            mainBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            throw new AppException(ex.getMessage());
        }
        return mainBitmap;
    }

    public void setViewBackground(ContextWrapper contextWrapper, Bitmap bitmap, View view) {
        // Passing the resources lets the drawable take the display density when sizing the bitmap.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(contextWrapper.getResources(), bitmap);
        view.setBackground(bitmapDrawable);
    }

    public boolean isNonZero(int data) {
        return data != 0;
    }

    /**
     * Maps the EXIF orientation tag to the clockwise angle rotateBitmap expects. Normal, undefined
     * and mirrored orientations all give 0.
     */
    public int exifToDegrees(int rotation) {
        if (rotation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;
        else if (rotation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;
        else if (rotation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;

        return 0;
    }

    /**
     * Returns the same instance only when both sides are under 1200 pixels, and otherwise returns
     * a new bitmap scaled by scaleToFit. A 1200 x 800 image is scaled, because its width is not
     * under 1200.
     */
    public Bitmap scaleIfLarge(Bitmap capture, float scale, boolean linearInterpolation) {
        int width = capture.getWidth();
        int height = capture.getHeight();
        if(height < 1200 && width < 1200) return capture;
        else return this.scaleToFit(capture, scale, linearInterpolation);
    }

}
