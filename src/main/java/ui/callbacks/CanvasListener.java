/*
 * Callback contract for the canvas screen, combining task logging and control with methods to set
 * bitmaps and previews. It also covers opening, applying and resetting the brush, collision and
 * filter menus, updating history buttons, selecting objects, and the share, download, watermark,
 * rewarded ad, feedback and rating steps.
 */
package ui.callbacks;

import android.graphics.Bitmap;
import android.view.View;

import app.canvas.api.StickerListener;
import app.task.callback.TaskController;
import app.task.callback.TaskLogger;
import app.ui.popup.WatermarkPopupFragment;
import app.model.contract.GalleryContract;
import app.model.contract.RankedItem;

import com.lorvorix.views.customViews.ConstraintLayoutCanvasExtended;

import java.util.List;

public interface CanvasListener extends TaskLogger, TaskController {

    void setBitmap(Bitmap bitmap);
    /**
     * Returns a GalleryContract, the same type CanvasBitmapProvider builds for this screen.
     */
    GalleryContract getToolSettings();

    void slideOutFilterMenu();
    void shareImage();
    void updateHistoryButtons();
    void onCollisionApplied();
    void applyCollision();
    void showCollisionReset();
    void closeBrushMenu();
    void showBrushReset();
    void hideBrushReset();
    void applyFilter();
    void showNoHuman();
    void resetBrush();
    void setCount(Integer count);
    void selectObjects(List<Integer> selection);
    void setResultBitmap(Bitmap bitmap);
    /**
     * Takes three bitmaps in one call, so an implementation receives all of them together.
     */
    void setBitmaps(Bitmap bitmapA, Bitmap bitmapB, Bitmap bitmapC);
    void closeFilterMenu();
    void showProgressDismiss();
    void setPreviewBitmap(Bitmap bitmap);
    void deselectObjects(List<Integer> selection);
    void setFlag(Boolean flag);
    void showFeedbackPopup();
    void setTitle(String title);
    void setModel(StickerListener listener);
    void setBrushWidth(int width);
    void applyBrush();
    WatermarkPopupFragment getWatermarkPopup();
    void setItems(List<RankedItem> data);

    void resetFilter();
    void showFilterMenu();

    void onBrushApplied();
    /**
     * Returns a boxed Boolean, so callers that unbox it need the implementation to return a
     * non-null value.
     */
    Boolean isPaused();
    void setCollisionWidth(int width);
    /**
     * Hands out the extended canvas layout view itself, letting callers work on the view directly.
     */
    ConstraintLayoutCanvasExtended getCanvasView();
    void resetCanvas();
    void showFilterReset();
    void prepareRewardedAd();
    void closeMaxSizeHint();
    void onGoProButtonClicked(View view);
    void onShareButtonClicked(View view);
    void onInpaintStart();
    void resetCollision();
    void downloadImage();
    void showDownloadConfirmation();
    void watchAdToRemoveWatermark();
    void showRating();
    void closeCollisionMenu();
}
