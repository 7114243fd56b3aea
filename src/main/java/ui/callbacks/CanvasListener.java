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

/**
 * Wide contract between the canvas screen and its controller: editing commands, display state and
 * lifecycle hooks.
 */
public interface CanvasListener extends TaskLogger, TaskController {

    void setBitmap(Bitmap bitmap);
    GalleryContract getToolSettings();

    void onUndo();
    void onRedo();
    void onZoomIn();
    void onZoomOut();
    void onRotate();
    void onFlip();
    void onSave();    
    void onPreview();
    void onExport();
    void onReset();
    void onCanvasCleared();
    void onLoadingStarted();
    /**
     * Boxed parameters such as this Integer and setFlag's Boolean can receive null, unlike
     * primitives.
     */
    void setCount(Integer count);
    void setSelection(List<Integer> selection);
    void setResultBitmap(Bitmap bitmap);
    /**
     * Takes three bitmaps in one call so they are supplied together.
     */
    void setBitmaps(Bitmap bitmapA, Bitmap bitmapB, Bitmap bitmapC);
    void disableControls();
    void showProgressDismiss();
    void setPreviewBitmap(Bitmap bitmap);
    void setIndices(List<Integer> data);
    void setFlag(Boolean flag);
    void hideProgress();
    void setTitle(String title);
    void setModel(StickerListener listener);
    /**
     * Plain int progress value, unlike the boxed count setter.
     */
    void setProgress2(int progressValue);
    void enableControls();
    WatermarkPopupFragment getPresenter();
    void setItems(List<RankedItem> data);

    void finishEditing();
    void showError();

    void hideError();
    /**
     * Returns a boxed Boolean, so callers that unbox a null result get a NullPointerException.
     */
    Boolean isEnabled();
    void setColor(int selectedColor);
    ConstraintLayoutCanvasExtended getCanvasView();
    void resetCanvas();
    void showDialog();
    void dismissDialog();
    void onBackPressed2();
    void onGoProButtonClicked(View view);
    void onShareButtonClicked(View view);
    /**
     * Lifecycle hooks carry a numeric suffix so they stay distinct from the platform lifecycle
     * methods of the same base name.
     */
    void onInpaintStart();
    void resetCollision();
    void onResume2();
    void onPause2();
    void onDestroy2();
    void showRating();
    void closeCollisionMenu();
}
