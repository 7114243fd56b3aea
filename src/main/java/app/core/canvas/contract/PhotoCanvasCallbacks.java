/*
 * The send methods and ratePhoto take a ResponseCallback, whose onSuccess or onFailure receives
 * the server's answer. Most operations declare AppException; markTutorialShown,
 * markMaxSizeHintShown, showAd, undo, redo, saveState and isBusy declare none. Several methods
 * take the CanvasScreenActivity together with the ConstraintLayoutCanvasExtended they act on.
 */
package app.core.canvas.contract;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.lorvorix.views.activities.CanvasScreenActivity;
import com.lorvorix.views.customViews.ConstraintLayoutCanvasExtended;

import java.util.List;

import app.ads.contracts.AdsListener;
import app.canvas.presenter.CanvasPresenter;
import app.download.ImageResultListener;
import app.download.TaskListener;
import app.error.AppException;
import app.model.contract.PostContract;
import app.model.contract.RankedItem;
import app.net.ResponseCallback;
import ui.callbacks.AdHolder;
import ui.callbacks.CanvasListener;

/**
 * The editor's work behind its presenter: the photo server's requests, the photo history, the
 * hints' flags and the tasks that load, save and share the photo.
 */
public interface PhotoCanvasCallbacks extends AdsListener {
    Boolean sendPhotoCanvas(ResponseCallback callback, ConstraintLayoutCanvasExtended overlappingView) throws AppException;
    Boolean ratePhoto(ResponseCallback callback, Integer rating) throws AppException;
    void markTutorialShown(Integer stepIndex);
    /**
     * The max-size flag goes through a PostContract passed in, while markTutorialShown takes only
     * the step's index.
     */
    void markMaxSizeHintShown(PostContract settings);
    void showAd(CanvasListener activity);
    /**
     * redo and undo have one shape: the activity, its CanvasPresenter and the canvas view,
     * returning a Boolean and declaring no exception.
     */
    Boolean redo(CanvasScreenActivity activity, CanvasPresenter saveCallback, ConstraintLayoutCanvasExtended targetView);
    void sendBasicPhoto(ResponseCallback callback, ConstraintLayoutCanvasExtended overlapView) throws AppException;
    void sendFilterRequest(ResponseCallback callback, ConstraintLayoutCanvasExtended overlappingView) throws AppException;
    Boolean undo(CanvasScreenActivity activity, CanvasPresenter saveCallback, ConstraintLayoutCanvasExtended overlappingView);
    void setPhotoFromBitmap(CanvasScreenActivity activity, Bitmap bitmap, ConstraintLayoutCanvasExtended overlappingView) throws AppException;
    void persistPhoto() throws AppException;
    void saveState();
    List<Integer> getPersonIds() throws AppException;
    List<Integer> getPersonsToErase() throws AppException;
    Boolean isBusy();
    void incrementPhotoId() throws AppException;
    void advancePhotoId() throws AppException;
    void showPhotoInView(CanvasScreenActivity activity, Uri photoURI, View targetView) throws AppException;
    Boolean checkNetworkPermission(Activity activity) throws AppException;
    Boolean checkStoragePermission(Activity activity) throws AppException;
    Integer preparePhoto(CanvasScreenActivity activity, Uri imageUri) throws AppException;
    List<RankedItem> parseDetections(String result) throws AppException;
    /**
     * Takes an ImageResultListener and a CanvasListener where the send methods take a
     * ResponseCallback.
     */
    void uploadPhoto(byte[] result, ImageResultListener fileUriListener, Context context, ConstraintLayoutCanvasExtended overlappingView,
                     CanvasListener activityCallback, Boolean slave) throws AppException;
    void savePhoto(CanvasScreenActivity activity, ConstraintLayoutCanvasExtended overlappingView, TaskListener taskListener) throws AppException;
    /**
     * Unlike the other send methods, it also takes the activity, the presenter and a Bitmap next
     * to the callback.
     */
    void sendBrushRequest(CanvasScreenActivity activity, ResponseCallback callback, CanvasPresenter saveCallback, Bitmap bitmap,
                          ConstraintLayoutCanvasExtended overlappingView) throws AppException;
    void processPhoto(CanvasScreenActivity activity, ConstraintLayoutCanvasExtended overlappingView, AdHolder adHolder) throws AppException;
}
