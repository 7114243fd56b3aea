/*
 * Drives the photo editor screen by turning its actions into HTTP requests, gallery updates and
 * saved preferences. Most methods read or change the gallery held by photoHolder (cursor,
 * uploadCount, URIs, detected items, selected indices, rating) and the user post returned by
 * requirePost, whose token signs requests. Requests go to networkClient as a body plus a string
 * array of URL, HTTP method and "Name:Value" headers, with paths built from the gallery's cursor
 * or uploadCount. Background work runs as AsyncTasks made by the injected factories. Failures are
 * reported to Firebase Crashlytics and rethrown as AppException, often carrying the stack trace
 * text.
 */
package app.canvas;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorvorix.views.activities.CanvasScreenActivity;
import com.lorvorix.views.customViews.ConstraintLayoutCanvasExtended;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.callbacks.AdHolder;
import ui.callbacks.CanvasListener;
import app.camera.view.SelectablePointView;
import app.core.data.local.state.DetectionState;
import app.ads.factory.AdLoadControllerFactory;
import app.core.canvas.contract.PhotoCanvasCallbacks;
import app.model.Gallery;
import app.model.Post;
import app.model.ScoredItem;
import app.model.contract.GalleryContract;
import app.model.contract.PostContract;
import app.model.contract.RankedItem;
import app.model.factory.GalleryFactory;
import app.model.factory.ScoredItemFactory;
import app.presenter.Session;
import app.presenter.Coordinator;
import app.state.contract.LegalStateListener;
import app.presenter.GalleryHolder;
import app.state.contract.RatingState;
import app.session.SessionManager;
import app.session.SessionSaver;
import app.wiring.handle.ScreenHandle;
import app.wiring.handle.Wiring;
import app.error.AppException;
import app.net.ResponseCallback;
import app.photo.BillingAdManager;
import app.contract.ActivityNavigator;
import app.contract.PurchaseHandler;
import app.contract.PhotoFileProvider;
import app.contract.ResultEvent;
import app.contract.SettingsStore;
import app.contract.TutorialState;
import app.download.ImageResultListener;
import app.download.TaskListener;
import app.factory.ConfigHolder;
import app.factory.ImageFactory;
import app.factory.ImageLoaderFactory;
import app.factory.PreparerFactory;
import app.factory.PresenterFactory;
import app.factory.SaverFactory;
import app.factory.SharerFactory;
import app.factory.ViewerHolder;
import app.photo.UploadPresenter;
import app.canvas.presenter.CanvasPresenter;

public class PhotoCanvasPresenter
        implements PhotoCanvasCallbacks {

    /**
     * Several fields are cast to concrete classes where used (settingsProvider to Coordinator,
     * preferences to SessionManager, sessionStore to SessionSaver, analytics to BillingAdManager,
     * adManager to Session, networkClient to UploadPresenter), so the injected objects must be
     * those classes or a ClassCastException is thrown.
     */
    public PurchaseHandler permissions;
    public ImageFactory uploader;
    public TutorialState resources;
    public SettingsStore imageUtils;
    public PhotoFileProvider fileStore;
    public ResultEvent networkClient;
    public GalleryFactory galleryFactory;
    public GalleryHolder photoHolder;
    public RatingState settingsProvider;
    public ScoredItemFactory detectionFactory;
    public ImageLoaderFactory processTaskFactory;
    public PresenterFactory undoTaskFactory;
    public ScreenHandle preferences;
    public ActivityNavigator analytics;
    public Wiring sessionStore;
    public LegalStateListener adManager;
    public SharerFactory apiConfig;
    public PreparerFactory analyticsConfig;
    public SaverFactory brushTaskFactory;
    /**
     * Built in the constructor from the same Wiring object that is stored as sessionStore.
     */
    public DetectionState detectionState;



    /**
     * Only assigns collaborators to fields; the one object created here is the DetectionState.
     */
    public PhotoCanvasPresenter (PurchaseHandler permissionController,
                                 TutorialState tutorialState,
                                 SettingsStore imageUtils,
                                 PhotoFileProvider fileProvider,
                                 ResultEvent resultReceiver,
                                 ConfigHolder configHolder,
                                 GalleryFactory galleryFactory,
                                 GalleryHolder photoHolder,
                                 RatingState settingsProvider,
                                 ImageFactory imageUploader,
                                 ScoredItemFactory detectionItemFactory,
                                 ImageLoaderFactory processTaskFactory,
                                 ViewerHolder networkExecuter,
                                 PresenterFactory undoTaskFactory,
                                 ScreenHandle sharedPreferences,
                                 Wiring sessionFactory,
                                 ActivityNavigator analyticsManager,
                                 LegalStateListener adManager,
                                 AdLoadControllerFactory adLoadUseCaseFactory,
                                 SaverFactory brushTaskFactory,
                                 SharerFactory apiConfig,
                                 PreparerFactory analyticsConfig) {
        this.permissions = permissionController;
        this.uploader = imageUploader;
        this.resources = tutorialState;
        this.imageUtils = imageUtils;
        this.fileStore = fileProvider;
        this.networkClient = resultReceiver;
        this.photoHolder = photoHolder;
        this.galleryFactory = galleryFactory;
        this.settingsProvider = settingsProvider;
        this.detectionFactory = detectionItemFactory;
        this.processTaskFactory = processTaskFactory;
        this.undoTaskFactory = undoTaskFactory;
        this.brushTaskFactory = brushTaskFactory;
        this.analytics = analyticsManager;
        this.sessionStore = sessionFactory;
        this.detectionState = new DetectionState(sessionFactory);
        this.adManager = adManager;
        this.preferences = sharedPreferences;
        this.apiConfig = apiConfig;
        this.analyticsConfig = analyticsConfig;
    }

    /**
     * Returns false, sending nothing, when no point is selected; otherwise queues a PUT to the
     * process endpoint and returns true.
     */
    @Override
    public Boolean sendPhotoCanvas(ResponseCallback callback, ConstraintLayoutCanvasExtended overlappingView) throws AppException {
        JSONArray selected = new JSONArray();
        JSONObject obj = new JSONObject();
        // Only SelectablePointView children count; any other child view in the canvas is skipped.
        Integer childCount = overlappingView.getChildCount();
        for (int i = 0; i < childCount.intValue(); i++) {
            if (overlappingView.getChildAt(i) instanceof SelectablePointView) {
                SelectablePointView point = (SelectablePointView) overlappingView.getChildAt(i);
                // A point counts as selected only when getSelected() is exactly 1.
                if (point.getSelected().intValue() == 1) {
                    // Each selected id is both added to the request body and appended to the
                    // gallery's indices, which preparePhoto later sends as its own selected list.
                    selected.put(point.getID());
                    ((Gallery) ((GalleryHolder) photoHolder).gallery).indices.add(point.getID());
                }
            }
        }
        try {
            // Checked before the body is built, so an empty selection returns false with no
            // request and nothing added to indices.
            if (selected.length() == 0) {
                return false;
            }
            obj.put("selected", selected);
            // With points 2 and 5 selected the body is {"selected":[2,5],"resizeVariable":...},
            // the second value taken from the canvas view.
            obj.put("resizeVariable", overlappingView.getResizeVariable());
        } catch (JSONException e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e2.printStackTrace(pw);
            // JSON errors are wrapped with the full stack trace text so the AppException message
            // carries where it failed.
            throw new AppException("sendPhotoCanvasJSON " + sw.toString());
        }
        try {
            GalleryContract photoMarker = ((GalleryHolder) photoHolder).gallery;
            // The process path ends in uploadCount, which uploadPhoto increments, while the photo
            // part of the path is the cursor.
            Integer uploadNumber = ((Gallery) photoMarker).uploadCount;
            // Content-Length is the UTF-8 byte count of the body, not its character count, so both
            // differ only for non-ASCII text.
            byte[] jsonBytes = obj.toString().getBytes("UTF-8");
            // Array layout for the client: URL first, HTTP method second, then one "Name:Value"
            // string per header.
            networkClient.executeRequestWithCallback(false,
                    callback,
                    photoMarker,
                    obj.toString(),
                    new String[]{
                            UploadPresenter.server() + "/v1/photo/" + ((Gallery) photoMarker).cursor + "/process/"
                                    + uploadNumber.toString(),
                            "PUT",
                            "Authorization:Bearer " + ((Post) ((Coordinator) settingsProvider).requirePost()).note.token,
                            "Content-Type:application/json",
                            "Accept:*/*",
                            "Accept-Encoding:gzip, deflate",
                            "Content-Length:" + jsonBytes.length});
            return true;
        } catch (Exception e3) {
            FirebaseCrashlytics.getInstance().recordException(e3);
            throw new AppException("sendPhotoCanvas " + e3.getMessage());
        }
    }

    /**
     * Logs a rate_photo analytics event, stores the rating on the gallery and queues a PUT to the
     * rate endpoint; returns true once queued.
     */
    @Override
    public Boolean ratePhoto(ResponseCallback callback, Integer rating) throws AppException {
        Bundle params = new Bundle();
        // The rating must be non-null, since putInt unboxes it here, outside any try block.
        params.putInt("rating", rating);
        ((BillingAdManager) analytics).analytics.logEvent("rate_photo", params);
        JSONObject obj = new JSONObject();
        try {
            obj.put("rating", rating);
        } catch (JSONException e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e2.printStackTrace(pw);
            throw new AppException("sendPhotoCanvasJSON " + sw.toString());
        }
        try {
            // The rate path uses uploadCount as the photo id, and the gallery's sessionKey goes in
            // a Session-Key header.
            Gallery gallery = (Gallery) ((GalleryHolder) photoHolder).gallery;
            Integer id = gallery.uploadCount;
            String skey = gallery.sessionKey;
            ((Gallery) ((GalleryHolder) photoHolder).gallery).likes = rating;
            byte[] jsonBytes = obj.toString().getBytes("UTF-8");
            // This request passes no gallery to the client, unlike the process and filter
            // requests.
            networkClient.executeRequest(false,
                    callback,
                    obj.toString(),
                    new String[]{
                            UploadPresenter.server() + "/v1/photo/" + id.toString() + "/rate",
                            "PUT",
                            "Authorization:Bearer " + ((Post) ((Coordinator) settingsProvider).requirePost()).note.token,
                            "Session-Key: " + skey,
                            "Content-Type:application/json",
                            "Accept:*/*",
                            "Accept-Encoding:gzip, deflate",
                            "Content-Length:" + jsonBytes.length});
            return true;
        } catch (Exception e3) {
            FirebaseCrashlytics.getInstance().recordException(e3);
            throw new AppException("sendPhotoCanvas " + e3.getMessage());
        }
    }

    /**
     * Marks one tutorial step as seen on the post and in settings preferences, writing the
     * preference only the first time.
     */
    @Override
    public void markTutorialShown(Integer stepIndex) {
        // Step 0 maps to flagged and FirstEditorDisplayed, 1 to pinned and FirstFilterDisplayed, 2
        // to hidden and FirstPostFilterDisplayed, 3 to archived and FirstInfoOverlapDisplayed.
        switch (stepIndex) {
            case 0:
                // When the flag is already true, nothing is written, so repeated calls for a step
                // do no further preference writes.
                if (!((Post) ((Coordinator) settingsProvider).requirePost()).flagged) {
                    ((Post) ((Coordinator) settingsProvider).requirePost()).flagged = true;
                    SharedPreferences.Editor editor = ((SessionManager) preferences).settingsPrefs.edit();
                    editor.putBoolean("FirstEditorDisplayed", ((Post) ((Coordinator) settingsProvider).requirePost()).flagged);
                    // apply() queues the write in the background and does not report failure.
                    editor.apply();
                    return;
                }
                return;
            case 1:
                if (!((Post) ((Coordinator) settingsProvider).requirePost()).pinned) {
                    ((Post) ((Coordinator) settingsProvider).requirePost()).pinned = true;
                    SharedPreferences.Editor editor = ((SessionManager) preferences).settingsPrefs.edit();
                    editor.putBoolean("FirstFilterDisplayed", ((Post) ((Coordinator) settingsProvider).requirePost()).pinned);
                    editor.apply();
                    return;
                }
                return;
            case 2:
                if (!((Post) ((Coordinator) settingsProvider).requirePost()).hidden) {
                    ((Post) ((Coordinator) settingsProvider).requirePost()).hidden = true;
                    SharedPreferences.Editor editor = ((SessionManager) preferences).settingsPrefs.edit();
                    editor.putBoolean("FirstPostFilterDisplayed", ((Post) ((Coordinator) settingsProvider).requirePost()).hidden);
                    editor.apply();
                    return;
                }
                return;
            case 3:
                if (!((Post) ((Coordinator) settingsProvider).requirePost()).archived) {
                    ((Post) ((Coordinator) settingsProvider).requirePost()).archived = true;
                    SharedPreferences.Editor editor = ((SessionManager) preferences).settingsPrefs.edit();
                    editor.putBoolean("FirstInfoOverlapDisplayed", ((Post) ((Coordinator) settingsProvider).requirePost()).archived);
                    editor.apply();
                    return;
                }
                return;
            // Any index outside 0 to 3 does nothing.
            default:
                return;
        }
    }

    /**
     * Sets the post's deleted flag and stores it as MaxSizeRectangleHintDontShow, only if the flag
     * was false; the state comes from requirePost, not from the argument.
     */
    @Override
    public void markMaxSizeHintShown(PostContract settings2) {
        if (!((Post) ((Coordinator) settingsProvider).requirePost()).deleted) {
            ((Post) ((Coordinator) settingsProvider).requirePost()).deleted = true;
            SharedPreferences.Editor editor = ((SessionManager) preferences).settingsPrefs.edit();
            editor.putBoolean("MaxSizeRectangleHintDontShow", ((Post) ((Coordinator) settingsProvider).requirePost()).deleted);
            editor.apply();
        }
    }

    /**
     * Does nothing when the Session has no adView or when its check returns false.
     */
    @Override
    public void showAd(CanvasListener mActivity) {
        if (((Session) adManager).adView != null) {
            // The listener and the current gallery are placed on the analytics manager's ad
            // controller first, so they are in place when the following call runs.
            if (((Session) adManager).adView.a.b()) {
                GalleryContract photoMarker = ((GalleryHolder) photoHolder).gallery;
                ((BillingAdManager) analytics).adController.consentHelper = mActivity;
                ((BillingAdManager) analytics).adController.consentConfig = photoMarker;
                ((Session) adManager).adView.a.c();
            }
        }
    }

    /**
     * Steps the gallery cursor forward one entry and reloads it in the view through an AsyncTask;
     * returns false, changing nothing, when hasNext() is false.
     */
    @Override
    public Boolean redo(CanvasScreenActivity activity, CanvasPresenter saveCallback, ConstraintLayoutCanvasExtended targetView) {
        Gallery gallery = (Gallery) ((GalleryHolder) photoHolder).gallery;
        if (gallery.hasNext().booleanValue()) {
            AsyncTask task = undoTaskFactory.createViewer(
                    saveCallback,
                    gallery,
                    targetView,
                    activity
            );
            // The cursor is moved after the task is created but before it starts, so the task
            // reads the new position.
            gallery.cursor++;
            // The argument 1 marks a forward step; undo passes 0. An AsyncTask can be executed
            // only once, so a new task is made on each call.
            task.execute(new Integer[]{1});
            return true;
        }
        return false;
    }

    /**
     * Sends the canvas background image to the photo's base URL by PUT.
     */
    @Override
    public void sendBasicPhoto(ResponseCallback callback, ConstraintLayoutCanvasExtended overlapView) throws AppException {
        // The background must be a BitmapDrawable, or the cast throws ClassCastException before
        // the try block.
        Bitmap map = ((BitmapDrawable) overlapView.getBackground()).getBitmap();
        // Limited to 1200 by scaleIfLarge before upload.
        map = imageUtils.scaleIfLarge(map,
                1200.0F,
                true);
        try {
            // Only URL and method are passed; unlike the JSON requests, no headers are built here,
            // and the post and gallery go to the client as arguments.
            networkClient.executeImageTask(
                    false,
                    callback,
                    map,
                    ((Coordinator) settingsProvider).requirePost(),
                    ((GalleryHolder) photoHolder).gallery,
                    new String[]{
                            UploadPresenter.server() + "/v1/photo/" + ((Gallery) ((GalleryHolder) photoHolder).gallery).cursor,
                            "PUT"});
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            throw new AppException(sw.toString() + "send basic photo");
        }


    }

    /**
     * Queues a PUT with an empty JSON body to the filter endpoint of the current photo, with the
     * filter number 0 fixed in the path.
     */
    @Override
    public void sendFilterRequest(ResponseCallback callback,
                                  ConstraintLayoutCanvasExtended overlappingView) throws AppException {

        try {
            GalleryContract photoMarker = ((GalleryHolder) photoHolder).gallery;
            // The body "{}" is 2 bytes, so Content-Length is 2.
            byte[] jsonBytes = "{}".getBytes("UTF-8");
            networkClient.executeRequestWithCallback(
                    false,
                    callback,
                    photoMarker,
                    "{}",
                    new String[]{
                            UploadPresenter.server() + "/v1/photo/" + ((Gallery) photoMarker).cursor + "/filter/0",
                            "PUT",
                            "Authorization:Bearer " + ((Post) ((Coordinator) settingsProvider).requirePost()).note.token,
                            "Content-Type:image/jpeg",
                            "Accept:*/*",
                            "Content-Length:" + jsonBytes.length,
                            "Accept-Encoding:gzip, deflate"});
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            throw new AppException(sw.toString() + "Send Filter");
        }

    }

    /**
     * Mirrors redo: steps the cursor back one entry when hasPrevious() is true and starts the view
     * task with argument 0; returns false otherwise.
     */
    @Override
    public Boolean undo(CanvasScreenActivity activity, CanvasPresenter saveCallback, ConstraintLayoutCanvasExtended overlappingView) {
        Gallery gallery = (Gallery) ((GalleryHolder) photoHolder).gallery;
        if (gallery.hasPrevious().booleanValue()) {
            AsyncTask task = undoTaskFactory.createViewer(
                    saveCallback,
                    gallery,
                    overlappingView,
                    activity
            );
            // Decremented before execute so the task reads the earlier position.
            gallery.cursor--;
            task.execute(new Integer[]{0});
            return true;
        }
        return false;
    }

    /**
     * Shows the bitmap as the canvas background, saves it to a file and records that file's Uri as
     * the new current photo in the gallery.
     */
    @Override
    public void setPhotoFromBitmap(CanvasScreenActivity activity, Bitmap bitmap, ConstraintLayoutCanvasExtended overlappingView) throws AppException {
        imageUtils.setViewBackground(activity,
                bitmap,
                overlappingView);
        // The file is written and its Uri obtained before any gallery field changes, so a failure
        // here leaves the gallery as it was.
        File file = fileStore.saveBitmapToFile(bitmap, activity);
        Uri photoURI = fileStore.getFileUri(activity, file);
        Gallery photoMarker = (Gallery) ((GalleryHolder) photoHolder).gallery;
        // The old thumbnail is cleared, anchor moves up by one and the new Uri is added to history
        // and made the cover.
        photoMarker.thumbnailUri = null;
        photoMarker.anchor++;
        photoMarker.pushUri(photoURI);
        photoMarker.coverUri = photoURI;
    }

    /**
     * Hands the current gallery to the session store, wrapping any exception in AppException.
     */
    @Override
    public void persistPhoto() throws AppException {
        try {
            sessionStore.saveState(((GalleryHolder) photoHolder).gallery);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            throw new AppException(sw.toString() + "Hua");
        }
    }

    /**
     * Writes the gallery's URI history, current photo, index and processing flag to the session
     * store's preferences.
     */
    @Override
    public void saveState() {
        Gallery appManageConfig = (Gallery) ((GalleryHolder) photoHolder).gallery;
        SharedPreferences.Editor cameraStateSaved = ((SessionSaver) sessionStore).preferences.edit();
        // With three URIs this stores brush_history_size 3 and the keys brush_history_0 to
        // brush_history_2.
        cameraStateSaved.putInt("brush_history_size", appManageConfig.getUriCount().intValue());
        if (appManageConfig.getUriCount().intValue() > 0) {
            List<Uri> uris = appManageConfig.uris;
            for (int i = 0; i < appManageConfig.getUriCount().intValue(); i++) {
                cameraStateSaved.putString("brush_history_" + i, uris.get(i).toString());
            }
        }
        // When coverUri is null, CurrentPhoto is not written and not removed, so any earlier value
        // stays.
        if (!(appManageConfig.coverUri == null)) {
            cameraStateSaved.putString("CurrentPhoto", appManageConfig.coverUri.toString());
        }
        cameraStateSaved.putInt("CurrentBrushIndex", appManageConfig.getIndex());
        cameraStateSaved.putBoolean("IsCanvasProcessing", appManageConfig.dirty);
        // commit() writes synchronously on the calling thread; its success result is not checked.
        cameraStateSaved.commit();
    }

    /**
     * Throws when the gallery has no detected items; otherwise returns each item's position in
     * list order.
     */
    @Override
    public List<Integer> getPersonIds() throws AppException {
        Gallery gallery = (Gallery) ((GalleryHolder) photoHolder).gallery;
        if (gallery.items.size() == 0) {
            throw new AppException("There is no person on photo for us to erase");
        }
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < gallery.items.size(); i++) {
            // Items with positions 3 and 1 give [3, 1].
            result.add(((ScoredItem) gallery.items.get(i)).position);
        }
        return result;
    }

    /**
     * Same empty check as getPersonIds, then returns whatever findOverlapIndices computes from the
     * detected items.
     */
    @Override
    public List<Integer> getPersonsToErase() throws AppException {
        Gallery gallery = (Gallery) ((GalleryHolder) photoHolder).gallery;
        if (gallery.items.size() == 0) {
            throw new AppException("There is no person on photo for us to erase");
        }
        return imageUtils.findOverlapIndices(gallery.items);
    }

    /**
     * True when the gallery's autoPlay is set or the session's buySuccessful is set.
     */
    @Override
    public Boolean isBusy() {
        return ((Gallery) ((GalleryHolder) photoHolder).gallery).autoPlay || ((SessionManager) preferences).buySuccessful;
    }

    /**
     * Moves the gallery cursor forward by one, so later request paths use the next photo id.
     */
    @Override
    public void incrementPhotoId() throws AppException {
        try {
            ((Gallery) ((GalleryHolder) photoHolder).gallery).cursor++;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            throw new AppException(sw.toString() + "Send Filter");
        }

    }

    /**
     * Same effect as incrementPhotoId: the cursor goes up by one.
     */
    @Override
    public void advancePhotoId() throws AppException {
        try {
            ((Gallery) ((GalleryHolder) photoHolder).gallery).cursor++;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            throw new AppException(sw.toString() + "Send Filter");
        }

    }

    /**
     * Decodes the image, shrinks it when too large, applies its EXIF rotation and sets it as the
     * view's background.
     */
    @Override
    public void showPhotoInView(CanvasScreenActivity activity, Uri photoURI, View targetView) throws AppException {
        Bitmap bitmap = fileStore.decodeBitmapFromUri(activity, photoURI);
        // scale the image if it's too large
        if (bitmap.getWidth() > 1200 ||
                bitmap.getHeight() > 1200) {
            // A 1600x900 image is scaled; a 1200x800 one is left as it is.
            bitmap = imageUtils.scaleToFit(bitmap,
                    1200.0F,
                    true);
        }
        // Rotation is applied after scaling here, so the rotated bitmap is the scaled one.
        int exifOrientation = fileStore.readImageRotation(activity, photoURI);
        if (imageUtils.isNonZero(exifOrientation)) {
            int degrees = imageUtils.exifToDegrees(exifOrientation);
            bitmap = imageUtils.rotateBitmap(bitmap, degrees);
        }
        imageUtils.setViewBackground(activity, bitmap, targetView);
    }

    /**
     * Returns the result of requestPermissions for network state and internet access.
     */
    @Override
    public Boolean checkNetworkPermission(Activity activity) throws AppException {
        return permissions.requestPermissions(activity,
                new String[]{
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET});
    }

    /**
     * Returns the result of requestPermissions for external storage read and write.
     */
    @Override
    public Boolean checkStoragePermission(Activity activity) throws AppException {
        return permissions.requestPermissions(activity,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * Decodes, rotates and scales the image in the same order as sendBrushRequest, uploads it under
     * a gallery of its own (so the editor's session and photo id stay as they are), then starts the
     * process request for the people the editor removed with no callback. Returns that request's
     * index in the network client, under which the result screen finds the processed image.
     */
    @Override
    public Integer preparePhoto(CanvasScreenActivity activity, Uri imageUri) throws AppException {
        // EXIF rotation is read from the same Uri and applied before scaling.
        Bitmap bitmap = fileStore.decodeBitmapFromUri(activity, imageUri);
        int exifOrientation = fileStore.readImageRotation(activity, imageUri);
        if (imageUtils.isNonZero(exifOrientation)) {
            int degrees = imageUtils.exifToDegrees(exifOrientation);
            bitmap = imageUtils.rotateBitmap(bitmap, degrees);
        }
        bitmap = imageUtils.scaleToFit(bitmap,
                1200.0F,
                true);
        try {
            // The fresh gallery's cursor gives the upload path and its uploadCount the process
            // path.
            Gallery gallery = (Gallery) galleryFactory.create();
            Post post = (Post) ((Coordinator) settingsProvider).requirePost();
            String photo = UploadPresenter.server() + "/v1/photo/" + gallery.cursor;
            // No callback is passed, so nothing is notified here when the upload completes.
            networkClient.executeImageTask(false, null, bitmap, post, gallery, new String[]{photo, "PUT"});
            JSONObject obj = new JSONObject();
            // The selection comes from the editor's gallery, filled by sendPhotoCanvas, not from
            // the new gallery.
            obj.put("selected", new JSONArray(((Gallery) ((GalleryHolder) photoHolder).gallery).indices));
            // The resize value is read from the activity's canvasContainer, so the activity must
            // have that view.
            obj.put("resizeVariable", activity.canvasContainer.getResizeVariable());
            String body = obj.toString();
            networkClient.executeRequestWithCallback(false,
                    null,
                    gallery,
                    body,
                    new String[]{
                            photo + "/process/" + gallery.uploadCount,
                            "PUT",
                            "Authorization:Bearer " + post.note.token,
                            "Content-Type:application/json",
                            "Accept:*/*",
                            "Accept-Encoding:gzip, deflate",
                            "Content-Length:" + body.getBytes("UTF-8").length});
            // Read right after the process request is queued.
            return ((UploadPresenter) networkClient).nextIndex - 1;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new AppException("preparePhoto " + e.getMessage());
        }
    }

    /**
     * Adds each detected box from the response to the gallery's items in sorted order and returns
     * that list.
     */
    @Override
    public List<RankedItem> parseDetections(String result) throws AppException {
        try {
            JSONObject dataObject = networkClient.parseResponse(result);
            // Entries are added to whatever items the gallery already holds; nothing is cleared
            // first.
            JSONArray coordinatesArray = dataObject.getJSONArray("arrayWithCoordinates");
            for (int j = 0; j < coordinatesArray.length(); j++) {
                JSONObject jsonresult = coordinatesArray.getJSONObject(j);
                // Slot 0 holds the ID, slots 1 to 4 hold left, top, width and height in the 0 to 1
                // range.
                Float[] arr = new Float[5];
                // clamp the box to the normalized image bounds
                arr[1] = BigDecimal.valueOf(jsonresult.getDouble("left_x")).floatValue();
                // A negative left or top edge becomes 0.
                if (arr[1] < 0.0f)
                    arr[1] = 0.0f;
                arr[2] = BigDecimal.valueOf(jsonresult.getDouble("top_y")).floatValue();
                if (arr[2] < 0.0f)
                    arr[2] = 0.0f;
                arr[3] = BigDecimal.valueOf(jsonresult.getDouble("width")).floatValue();
                // With left 0.7 and width 0.5 the right edge is 1.2, so width drops by 0.2 to
                // about 0.3; height is trimmed the same way against top.
                if ((arr[1] + arr[3]) > 1.0f) {
                    float difference = (arr[1] + arr[3]) - 1.0f;
                    arr[3] -= difference;
                }
                arr[4] = BigDecimal.valueOf(jsonresult.getDouble("height")).floatValue();
                if ((arr[2] + arr[4]) > 1.0f) {
                    float difference = (arr[2] + arr[4]) - 1.0f;
                    arr[4] -= difference;
                }
                // The ID is read as an int and stored as a Float, then rounded back to an int for
                // the factory.
                arr[0] = new Float(jsonresult.getInt("ID"));
                // The factory receives the clamped box; insertSorted on the gallery decides its
                // place in items.
                RankedItem personToInsert = detectionFactory.create(
                        Math.round(arr[0].floatValue()),
                        arr[1],
                        arr[2],
                        arr[3],
                        arr[4]
                );
                ((Gallery) ((GalleryHolder) photoHolder).gallery).insertSorted(personToInsert);
            }
            ((Gallery) ((GalleryHolder) photoHolder).gallery).anchor = 0;
            // anchor is reset to 0 once every entry is added; the gallery's own list is returned,
            // not a copy.
            return ((Gallery) ((GalleryHolder) photoHolder).gallery).items;
        } catch (JSONException e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e2.printStackTrace(pw);
            throw new AppException("parseDetection JSON " + sw.toString());
        } catch (Exception e3) {
            FirebaseCrashlytics.getInstance().recordException(e3);
            StringWriter sw2 = new StringWriter();
            PrintWriter pw2 = new PrintWriter(sw2);
            e3.printStackTrace(pw2);
            throw new AppException("parseDetection Other " + sw2.toString());
        }
    }

    /**
     * Saves the bytes as the new current photo, bumps uploadCount and the user's photo count, then
     * starts a loader or saver task on the same bytes.
     */
    @Override
    public void uploadPhoto(byte[] result, ImageResultListener fileUriListener,
                            Context context, ConstraintLayoutCanvasExtended overlappingView,
                            CanvasListener activityCallback,
                            Boolean slave) throws AppException {
        // The file is saved and its Uri added to history and made the cover before the counters
        // change.
        File file = fileStore.saveBytesToInternalFile(result, context);
        GalleryContract photoMarker = ((GalleryHolder) photoHolder).gallery;
        Gallery gallery = (Gallery) photoMarker;
        gallery.thumbnailUri = null;
        Uri photoURI = fileStore.getFileUri(context, file);
        gallery.pushUri(photoURI);
        gallery.thumbnailUri = null;
        gallery.coverUri = photoURI;
        // Raising uploadCount changes the process and rate paths used by sendPhotoCanvas and
        // ratePhoto.
        gallery.uploadCount++;
        try {
            ((Post) ((Coordinator) settingsProvider).requirePost()).count = ((Post) ((Coordinator) settingsProvider).requirePost()).count + 1;
            SharedPreferences.Editor editor = ((SessionManager) preferences).settingsPrefs.edit();
            editor.putInt("NumberOfPhotos", ((Post) ((Coordinator) settingsProvider).requirePost()).count);
            // The photo count is written with commit(), so it is on disk before the tasks below
            // start.
            editor.commit();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new AppException(e.getMessage());
        }
        // The background must be a BitmapDrawable; it is read even when the slave branch does not
        // use it.
        Bitmap bitmap = ((BitmapDrawable) overlappingView.getBackground()).getBitmap();
        // slave must be non-null since it is unboxed; true uses a loader given only the listener,
        // false a saver also given the bitmap, gallery and callback.
        if (slave) {
            AsyncTask task = uploader.createLoader(
                    fileUriListener);
            task.execute(new byte[][]{result});
        } else {
            AsyncTask task = uploader.createSaver(
                    fileUriListener,
                    bitmap,
                    photoMarker,
                    activityCallback
            );
            task.execute(new byte[][]{result});
        }
    }

    /**
     * Before saving, a non-zero rating is added once into the user's totals and then cleared. For
     * example, totalRating 10 and ratedPhotos 2 with likes 4 become 14 and 3. A null or 0 rating
     * leaves the totals unchanged.
     */
    @Override
    public void savePhoto(CanvasScreenActivity activity, ConstraintLayoutCanvasExtended overlappingView,
                          TaskListener taskListener) throws AppException {
        // Everything after the rating update runs even when likes is null or 0.
        GalleryContract photoMarker = ((GalleryHolder) photoHolder).gallery;
        try {
            // add the photo's rating to the user's totals
            if (((Gallery) photoMarker).likes != null && ((Gallery) photoMarker).likes.intValue() != 0) {
                ((Post) ((Coordinator) settingsProvider).requirePost()).totalRating =
                        ((Post) ((Coordinator) settingsProvider).requirePost()).totalRating.intValue()
                                + ((Gallery) photoMarker).likes.intValue();
                ((Post) ((Coordinator) settingsProvider).requirePost()).ratedPhotos =
                        ((Post) ((Coordinator) settingsProvider).requirePost()).ratedPhotos.intValue() + 1;
                // The post is saved before likes is cleared.
                preferences.saveSettings(((Coordinator) settingsProvider).requirePost());
                ((Gallery) photoMarker).likes = null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new AppException(e.getMessage());
        }
        // The finisher task gets the canvas background, which must be a BitmapDrawable.
        brushTaskFactory.createFinisher(taskListener, photoMarker, activity)
                .execute(new Bitmap[]{((BitmapDrawable) overlappingView.getBackground()).getBitmap()});
    }

    /**
     * Uploads the brush mask for the current photo and then asks the server to apply it, both with
     * the same callback.
     */
    @Override
    public void sendBrushRequest(CanvasScreenActivity activity, ResponseCallback callback, CanvasPresenter saveCallback,
                                 Bitmap bitmap, ConstraintLayoutCanvasExtended overlappingView) throws AppException {
        try {
            GalleryContract photoMarker = ((GalleryHolder) photoHolder).gallery;
            // The cover photo is decoded only to learn the size the mask must match.
            Bitmap source = fileStore.decodeBitmapFromUri(activity, ((Gallery) photoMarker).coverUri);
            int exifOrientation = fileStore.readImageRotation(activity, ((Gallery) photoMarker).coverUri);
            if (imageUtils.isNonZero(exifOrientation)) {
                int degrees = imageUtils.exifToDegrees(exifOrientation);
                source = imageUtils.rotateBitmap(source, degrees);
            }
            Bitmap scaled = imageUtils.scaleToFit(source, 1200.0F, true);
            // If the rotated cover scales to 1200x900, the mask is resized to 1200x900.
            int width = scaled.getWidth();
            int height = scaled.getHeight();
            // the brush mask is sent at the size of the scaled photo
            Bitmap mask = imageUtils.resizeBitmap(bitmap, width, height, true);
            // First request: PUT the mask image to the brush_ai path.
            networkClient.executeImageTask(
                    false,
                    callback,
                    mask,
                    ((Coordinator) settingsProvider).requirePost(),
                    ((GalleryHolder) photoHolder).gallery,
                    new String[]{
                            UploadPresenter.server() + "/v1/photo/" + ((Gallery) photoMarker).cursor + "/brush_ai/0",
                            "PUT"});
            // Second request: POST an empty JSON body of 2 bytes to the same path.
            byte[] jsonBytes = "{}".getBytes("UTF-8");
            networkClient.executeRequestWithCallback(
                    false,
                    callback,
                    photoMarker,
                    "{}",
                    new String[]{
                            UploadPresenter.server() + "/v1/photo/" + ((Gallery) photoMarker).cursor + "/brush_ai/0",
                            "POST",
                            "Authorization:Bearer " + ((Post) ((Coordinator) settingsProvider).requirePost()).note.token,
                            "Content-Type:image/jpeg",
                            "Accept:*/*",
                            "Content-Length:" + jsonBytes.length,
                            "Accept-Encoding:gzip, deflate"});
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            throw new AppException("ParseHTTPCanvas" + sw.toString());
        }
    }

    /**
     * This applies the same rating-total update as savePhoto before starting the process task on
     * the canvas bitmap. Either method clears likes once counted, so a rating is counted once.
     */
    @Override
    public void processPhoto(CanvasScreenActivity activity, ConstraintLayoutCanvasExtended overlappingView,
                             AdHolder adHolder) throws AppException {
        // Same rating update as savePhoto; the steps after it run whether or not a rating was
        // counted.
        GalleryContract photoMarker = ((GalleryHolder) photoHolder).gallery;
        try {
            // add the photo's rating to the user's totals
            if (((Gallery) photoMarker).likes != null && ((Gallery) photoMarker).likes.intValue() != 0) {
                ((Post) ((Coordinator) settingsProvider).requirePost()).totalRating =
                        ((Post) ((Coordinator) settingsProvider).requirePost()).totalRating.intValue()
                                + ((Gallery) photoMarker).likes.intValue();
                ((Post) ((Coordinator) settingsProvider).requirePost()).ratedPhotos =
                        ((Post) ((Coordinator) settingsProvider).requirePost()).ratedPhotos.intValue() + 1;
                // Saved before likes is cleared, as in savePhoto.
                preferences.saveSettings(((Coordinator) settingsProvider).requirePost());
                ((Gallery) photoMarker).likes = null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new AppException(e.getMessage());
        }
        // The image loader task gets the ad holder and the canvas background, which must be a
        // BitmapDrawable.
        processTaskFactory.createImageLoader(adHolder, photoMarker, activity)
                .execute(new Bitmap[]{((BitmapDrawable) overlappingView.getBackground()).getBitmap()});
    }
}
