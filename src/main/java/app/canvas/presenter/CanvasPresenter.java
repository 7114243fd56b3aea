/*
 * Connects the canvas screen to its photo model: each public action casts model to
 * PhotoCanvasPresenter, calls one or more model or view methods, and turns any exception into a
 * view.log report. Many calls pass this presenter to the model as the callback object, so later
 * results come back through methods here such as onSuccess, onBitmapReady, applyInpaint and
 * setPhotoFromBitmap. State lives outside this class: in the model's photoHolder.gallery, in the
 * Session kept as the model's adManager, and in the dirty flag of the view's tool settings. The
 * server actions (inpaintFromView, runDetection, startDetection) first require view.isFinished()
 * and otherwise start the preview instead. prepareRewardedAd stores the object that shareWith
 * reads later.
 */
package app.canvas.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorvorix.views.activities.CanvasScreenActivity;
import com.lorvorix.views.customViews.ConstraintLayoutCanvasExtended;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.Gallery;
import app.model.contract.PostContract;
import app.model.contract.RankedItem;
import app.presenter.Session;
import app.presenter.GalleryHolder;
import app.presenter.Coordinator;
import app.session.SessionManager;
import app.download.ImageResultListener;
import app.download.TaskHandle;
import app.download.TaskListener;
import app.http.HttpResponse;
import app.net.Response;
import app.net.ResponseCallback;
import app.canvas.PhotoCanvasPresenter;
import app.ads.contracts.AdsListener;
import app.photo.AndroidPlatformHelper;
import app.photo.BillingAdManager;
import app.photo.ImageProcessor;
import app.photo.IntentFactory;
import ui.callbacks.AdHolder;
import ui.callbacks.CanvasListener;
import app.canvas.api.ScalableCanvas;
import c.b.b.c.a.x.a_2;
import c.b.b.c.a.x.b_2;

/**
 * Every model access goes through a cast to PhotoCanvasPresenter, so a model of another
 * AdsListener type throws ClassCastException. Methods with a try block log it. onBitmapReady,
 * isReady and isLoading have no try, so it reaches their callers.
 */
public class CanvasPresenter extends BasePresenter<CanvasListener> implements AdHolder,  TaskListener, ResponseCallback, ImageResultListener, TaskHandle {

    /**
     * Held as AdsListener but used only as PhotoCanvasPresenter; it is public, so outside code can
     * replace it, and every later call depends on the replacement's type.
     */
    public AdsListener model;

    /**
     * The view goes to BasePresenter, which supplies the view field used throughout; the view is
     * also cast to CanvasScreenActivity in several methods, so it must be one for those paths.
     */
    public CanvasPresenter(CanvasListener view, AdsListener model){
        super(view);
        this.model = model;
    }

    /**
     * Undo is done by the model, which gets the view as an activity and this presenter as its
     * callback. Only a true result resets the view's counter to 0. False, or an exception, leaves
     * the counter as it was.
     */
    public void previousBrush(ConstraintLayoutCanvasExtended canvas){
        Boolean success = false;
        try{
            success = ((PhotoCanvasPresenter) model).undo((CanvasScreenActivity) view, this, canvas);
            if(success){
                view.setCount(0);
            }
        }
        catch (Exception e){
            // The stack trace is written into a StringWriter so the whole trace, not just the
            // message, becomes part of the logged text.
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas previous brush " + sw.toString());
        }
    }

    /**
     * Redo counterpart of previousBrush with the same counter rule; only the model method and the
     * log prefix differ.
     */
    public void nextBrush(ConstraintLayoutCanvasExtended canvas){
        Boolean success = false;
        try{
            success = ((PhotoCanvasPresenter) model).redo((CanvasScreenActivity) view, this, canvas);
            if(success){
                view.setCount(0);
            }
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas next brush " + sw.toString());
        }
    }

    /**
     * This method and showRating act on the activity passed in, not on the stored view, and catch
     * nothing.
     */
    public void showFilterReset(CanvasScreenActivity activity){
        activity.showFilterReset();
    }

    public void showRating(CanvasScreenActivity activity){
        activity.maybeShowRating();
    }

    /**
     * The height goes unchanged to markTutorialShown; failures use the three-argument log with a
     * title and a message for the user.
     */
    public void saveInfo(Integer height){
        try{
            ((PhotoCanvasPresenter) model).markTutorialShown(height);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Save info " + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }

    }

    /**
     * The log prefix matches the one in savePrefs, so a trace with that prefix can come from
     * either method.
     */
    public void saveSettings(){
        try{
            ((PhotoCanvasPresenter) model).persistPhoto();
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter savePrefs" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }

    }

    /**
     * The context parameter is not passed on; the model gets this presenter and the canvas.
     */
    public void sendPhoto(Context context, ConstraintLayoutCanvasExtended canvas){
        try{
            ((PhotoCanvasPresenter) model).sendBasicPhoto(this, canvas);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Send photo" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }

    }

    /**
     * When the view is not finished, the preview starts and nothing else happens: no ad, no start
     * state, no request. Otherwise the ad is shown, the view enters its inpaint state, and only
     * then is the request sent.
     */
    public void inpaintFromView(ScalableCanvas canvas, ConstraintLayoutCanvasExtended background){
        try{
            if(view.isFinished() == false){
                view.startPreview();
                return;
            }

            PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            presenter.showAd(view);
            view.onInpaintStart();
            // This presenter fills both listener parameters of sendBrushRequest; the bitmap is
            // read from the scalable canvas at this call, and the background view goes along with
            // it.
            presenter.sendBrushRequest((CanvasScreenActivity) view, this, this, canvas.getBitmap(), background);

        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas start inpaint " + sw.toString());
        }
    }

    /**
     * Nothing runs when the gallery has no previous entry: success stays false and the counter is
     * left alone. The log prefix is the same as previousBrush, so the two can't be told apart in a
     * report.
     */
    public void selectBrush(ConstraintLayoutCanvasExtended canvas){
        Boolean success = false;
        try{
            // Both casts come before the hasPrevious check, so a wrong view or model type is
            // logged even when there is no history.
            CanvasScreenActivity activity = (CanvasScreenActivity) view;
            PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            Gallery gallery = (Gallery) presenter.photoHolder.gallery;
            if(gallery.hasPrevious()){
                // The task receives 2 as its execute argument and the cursor goes back with the
                // index, as in undo. The counter is reset only after execute returns normally.
                gallery.cursor = 0;
                presenter.undoTaskFactory.createViewer(this, gallery, canvas, activity).execute(2);
                success = true;
            }
            if(success) {
                view.setCount(0);
            }
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas previous brush " + sw.toString());
        }
    }

    /**
     * The view enters its inpaint state before the task starts, and the task receives mask and
     * image in that order as its execute arguments. If creating or running the task throws, the
     * start state set above is not undone here.
     */
    public void startInpaint(Bitmap mask, Bitmap image){
        try{
            view.onInpaintStart();
            ((PhotoCanvasPresenter) model).analyticsConfig.createPreparer(this).execute(mask, image);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas start inpaint " + sw.toString());
        }
    }

    /**
     * The event goes through two levels: the model's analytics object, cast to BillingAdManager,
     * and that object's own analytics field, which logs it. The bundle is passed as given.
     */
    public void trackEvent(String name, Bundle bundle){
        try{
            ((BillingAdManager) ((PhotoCanvasPresenter) model).analytics).analytics.logEvent(name, bundle);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter event " + sw.toString());
        }
    }

    /**
     * Result callback with no try/catch, so any exception here reaches the caller of
     * onBitmapReady. The order is: background first, then preview and working bitmap, then the
     * history buttons.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap){
       ConstraintLayoutCanvasExtended background =  view.getCanvasView();
        ((ImageProcessor) ((PhotoCanvasPresenter) model).imageUtils).setViewBackground((Activity)view, bitmap, background);
        // Preview and working bitmap get the same object that was just set as the background.
        view.setPreviewBitmap(bitmap);
        view.setBitmap(bitmap);
       view.updateHistoryButtons();
    }

    /**
     * Returns the model's storage permission check. It returns false when
     * that check throws.
     */
    public Boolean checkStoragePermission(Activity context){
        Boolean success = false;
        try{
            success = ((PhotoCanvasPresenter) model).checkStoragePermission(context);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            // The "start share" prefix is shared with prepareRewardedAd, shareWith, downloadCanvas
            // and shareCanvas, so it does not identify the source on its own.
            view.log("Presenter canvas start share" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
        return success;
    }

    /**
     * Ads are initialized only when the model's network check returns true. A false check shows
     * the no-internet message. If initializeAds throws, the trace is logged instead of that
     * message, even though connected is still false.
     */
    public void loadAds(Activity context){
        Boolean connected = false;
        try{
            PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            if(presenter.checkNetworkPermission(context)){
                ((BillingAdManager) presenter.analytics).initializeAds(context);
                connected = true;
            }
            if(connected == false){
                view.log("Please try to connect to internet", "No internet connection");
            }
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter loadAds" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * Applies an inpaint result to the background and the preview. If the model is busy, the view
     * gets a "Loading" title and its flag. If not, the tool settings are marked clean and either
     * the overlay is dismissed (screen not paused) or the model state is saved (screen paused).
     */
    public void applyInpaint(Bitmap filteredImage){
        try{
            PhotoCanvasPresenter listener = (PhotoCanvasPresenter)model;
            CanvasScreenActivity activity =  ((CanvasScreenActivity)view);
            ConstraintLayoutCanvasExtended background =  view.getCanvasView();
            ((ImageProcessor) listener.imageUtils).setViewBackground(activity, filteredImage, background);

            activity.setPreviewBitmap(filteredImage);
            view.resetBrush();
            // This busy/idle branch is repeated in onTaskResult, onTaskFinished and
            // setPhotoFromBitmap. Only this one saves state, and only when the screen is paused.
            if(isLoading() == true){
                view.setTitle("Loading");
                view.setFlag(true);
            }
            else{
                ((Gallery) view.getToolSettings()).dirty = false;
                if(view.isPaused() == false){
                    view.showProgressDismiss();
                }
                else{
                    listener.saveState();
                }
            }

            // Runs on both the busy and the idle branch, but is skipped when any earlier step
            // throws.
            view.updateHistoryButtons();
        }
        catch (Exception e){
            // Only the exception message is logged here, not the stack trace as in most other
            // handlers.
            view.log(e.getMessage(), "Unexpected Error", "Please send us report bellow, if you encounter this error");
            return;
        }
    }

    /**
     * The error text is shown unchanged as the detail under the generic error title.
     */
    @Override
    public void onError(String error){
        view.log(error, "Unexpected Error", "Please send us report bellow, if you encounter this error");
    }

    /**
     * The intent is launched through the platform helper with request code 2, which is the code
     * the launched activity's result carries back. Then the busy/idle branch runs; unlike
     * applyInpaint, a paused screen gets no further action.
     */
    public void onTaskResult(Activity context, Intent intent){
        try{
            PhotoCanvasPresenter listener = (PhotoCanvasPresenter)model;
            ((AndroidPlatformHelper) listener.permissions).startActivityForResultSafely(context, intent, 2);
            if(isLoading() == true ){
                view.setTitle("Loading");
                view.setFlag(true);
            }
            else{
                ((Gallery) view.getToolSettings()).dirty = false;
                if(view.isPaused() == false){
                    view.showProgressDismiss();
                }
            }

        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas after task" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * On the idle path with the screen not paused, the download confirmation is also shown after
     * the overlay is dismissed.
     */
    public void onTaskFinished(Activity context){
        try{
            if(isLoading() == true){
                view.setTitle("Loading");
                view.setFlag(true);
            }
            else{
                ((Gallery) view.getToolSettings()).dirty = false;
                if(view.isPaused() == false){
                    view.showProgressDismiss();
                    view.showDownloadConfirmation();
                }

            }
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas after task" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * The object is created, its load is started, and only then is it stored as the Session's
     * consent, the field shareWith reads. If creation or loading throws, consent keeps its earlier
     * value. It is stored without waiting for the load to finish.
     */
    public void prepareRewardedAd(Context context){
        try{
           PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            Session adState = (Session) presenter.adManager;
            BillingAdManager adManager = (BillingAdManager) presenter.analytics;
            a_2 ad = adManager.createRewardedAdFor(context);
            adManager.loadRewardedAd(ad);
            adState.consent = ad;
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas start share" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * Uses the stored ad when it exists and its a.a() check passes. Otherwise the popup's
     * source decides the branch: exactly 0 goes to shareImage, any other value to
     * downloadImage.
     */
    public void shareWith(CanvasScreenActivity activity, b_2 back){
        try{
           PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            // This reads the object that prepareRewardedAd stored; a null value goes to the
            // fallback path.
            a_2 ad = ((Session) presenter.adManager).consent;
            if(ad != null && ad.a.a()){
                ad.a.a(activity, back);
            }
            else{
                if (activity.getWatermarkPopup().getPopupSource() == 0){
                    activity.shareImage();
                }
                else{
                    activity.downloadImage();
                }
            }
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas start share" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * Returns the post from the settings provider cast to Coordinator. On any exception it logs
     * and returns null, so callers must handle null.
     */
    public PostContract getUser(){
        try{
            PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            return ((Coordinator) presenter.settingsProvider).requirePost();
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Get user" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
        return null;
    }

    /**
     * Returns null, not false, when the check throws; a caller that unboxes the result into a
     * boolean would get a NullPointerException in that case.
     */
    public Boolean isConnectedTo(Activity context){
        Boolean connected;
        try{
            PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            connected = ((AndroidPlatformHelper) presenter.permissions).isInternetConnected(context);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Is connected to " + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
            return null;
        }
        return connected;
    }

    /**
     * The click event is logged before the intent is built, so it is recorded even when building
     * or launching the intent fails. The intent comes from the model's resources cast to
     * IntentFactory and is launched through the platform helper.
     */
    public void openManifesto(Activity context){
        try{
            PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            ((BillingAdManager) presenter.analytics).analytics.logEvent("click_manifesto", null);
            Intent intent = ((IntentFactory) presenter.resources).createGoProScreenIntent(context);
            ((AndroidPlatformHelper) presenter.permissions).startActivitySafely(context, intent);
        }
        catch (Exception e){
            view.log(e.getMessage());
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity context, View toast){

    }

    /**
     * The rating and this presenter go to the model, which can report back through it.
     */
    public void setPhotoRating(Integer rating){
        try{
            PhotoCanvasPresenter listener = (PhotoCanvasPresenter)model;
            listener.ratePhoto(this, rating);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Photo Rating " + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }

    }

    /**
     * Download path: the model saves the photo. shareCanvas below shares it instead. Both use the
     * same error text.
     */
    public void downloadCanvas(CanvasScreenActivity activity, ConstraintLayoutCanvasExtended canvas){
        try{

            PhotoCanvasPresenter listener = (PhotoCanvasPresenter)model;
            listener.savePhoto(activity, canvas, this);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas start share" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }
    /**
     * Same shape as downloadCanvas but calls processPhoto; the log prefix is identical, so a
     * report does not show which of the two failed.
     */
    public void shareCanvas(CanvasScreenActivity activity, ConstraintLayoutCanvasExtended canvas){
        try{

            PhotoCanvasPresenter listener = (PhotoCanvasPresenter)model;
            listener.processPhoto(activity, canvas, this);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas start share" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * Handles a response in stages. A status from 400 to 599 logs a retry message and stops. A
     * JSON body is parsed for detections unless statusText contains "rate", which ends the method.
     * An image body is passed to the model. The cast to HttpResponse is outside any try, so
     * another Response type throws to the caller.
     */
    @Override
    public void onSuccess(Response response){
        HttpResponse header = ((HttpResponse)response);

        for(Map<String, String> map : header.headers){
        }

        // client and server error codes
        if(400 <= header.statusCode && header.statusCode < 600){
            // The empty first argument means the log has no detail text, only the title and the
            // user message.
            view.log("", "Error", "Please try again. If problem persists, please contact us.");
            return;
        }

        // A null content type skips both the JSON and the image handling; applyOnResult is then
        // false and the method does nothing more.
        if(header.contentType != null){
            if(header.contentType.contains("json")){
                // This return also skips the image check below, so a rate response never reaches
                // uploadPhoto.
                if(header.statusText.contains("rate")){
                    return;
                }
                else{
                    try{
                        // The same object as header, cast again; the detection JSON is read from
                        // its uploadUrl field.
                        HttpResponse result  = ((HttpResponse)response);
                        // Detections are parsed from uploadUrl. A non-empty list opens the filter
                        // menu and then sets the items. An empty list shows the no-human popup.
                        List<RankedItem> paths =  parseDetections(result.uploadUrl);
                        if(paths.size() > 0){
                            view.showFilterMenu();
                            view.setItems(paths);
                        }
                        else{
                            view.showNoHuman();
                        }

                    }
                    catch (Exception e){
                        StringWriter sw  = new StringWriter();
                        e.printStackTrace(new PrintWriter(sw));
                        view.log("Presenter canvas detections" + sw.toString(), "Unexpected Error",
                                "Please send us report bellow, if you encounter this error");
                    }
                }

            }
        }
        // Example: contentType "image/png" with statusText "brush_ai done" gives true. "image/png"
        // with "ok" gives false. Any JSON content type without "image" gives false.
        Boolean applyOnResult = header.contentType != null && header.contentType.contains("image") && header.statusText.contains("brush_ai");

        if(header.contentType != null && header.contentType.contains("image") ){
            // The raw body bytes are what uploadPhoto receives; they are not decoded here.
            byte[] buffer  =  header.body;
            try{
                // A brush result resets the brush and increments the photo id. Any other
                // image response shows the filter reset and advances the id instead.
                if(applyOnResult){
                    view.onBrushApplied();
                    AdsListener listener = (PhotoCanvasPresenter)model;
                    ((PhotoCanvasPresenter) listener).incrementPhotoId();
                }
                else{
                    view.showFilterReset();
                    AdsListener listener = (PhotoCanvasPresenter)model;
                    ((PhotoCanvasPresenter) listener).advancePhotoId();
                }

                // After either branch the model gets the bytes, this presenter, the activity, the
                // canvas, the view and the flag, so it knows whether this was a brush result.
                PhotoCanvasPresenter listener = (PhotoCanvasPresenter)model;
                CanvasScreenActivity activity = ((CanvasScreenActivity)view);
                ConstraintLayoutCanvasExtended canvas = view.getCanvasView();
                listener.uploadPhoto(buffer, this, activity, canvas, view, applyOnResult);
            }
            catch (Exception e){
                StringWriter sw  = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                view.log("Presenter parseImage" + sw.toString(), "Unexpected Error",
                        "Please send us report bellow, if you encounter this error");
            }

        }

        boolean hasCreditsLeft =  header.success;
    }

    /**
     * Same title as the 4xx/5xx path in onSuccess, but here the error text is shown as the detail.
     */
    @Override
    public void onFailure(String error){
        view.log(error, "Error", "Please try again. If problem persist, please contact us.");
    }

    /**
     * No try block: a failed cast or a throwing getLoaded reaches the caller.
     */
    public Boolean isReady(){
        PhotoCanvasPresenter listener = (PhotoCanvasPresenter)model;
        Boolean connected = ((Session) listener.adManager).getLoaded();
        return  connected;
    }

    /**
     * No try block. Each of the four busy/idle branches calls this inside its own try, so a
     * failure there is logged by that caller.
     */
    public Boolean isLoading(){
        PhotoCanvasPresenter listener = (PhotoCanvasPresenter)model;
        Boolean connected = listener.isBusy();
        return  connected;
    }

    /**
     * The post goes unchanged to the model to record that the max-size hint was shown.
     */
    public void onMaxSizeHint(PostContract post){
        try{
            ((PhotoCanvasPresenter) model).markMaxSizeHintShown(post);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas max size hint checkbox" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * Guarded by isFinished like inpaintFromView. When sendPhotoCanvas returns false, the method
     * stops before the ad and the counter. When it returns true, the ad is shown and the counter
     * is set to 16 * 1000 = 16000.
     */
    public void runDetection(ConstraintLayoutCanvasExtended canvas){
        try{
            if(view.isFinished() == false){
                view.startPreview();
                return;
            }

            PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            Boolean couldRunDetection  = presenter.sendPhotoCanvas(this, canvas);
            if(couldRunDetection == false){
                return;
            }

            presenter.showAd(view);
            view.setCount(16 * 1000);
        }
        catch (Exception e){
            // Only the exception message is logged, as in applyInpaint.
            view.log(e.getMessage(), "Unexpected Error", "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * With network, login runs before connectBillingService, then the canvas is reset. If either
     * call throws, resetCanvas is skipped and the trace is logged. Without network only the
     * no-internet message appears.
     */
    public void savePrefs(Activity activity){
        try{
            PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            Boolean success =  presenter.checkNetworkPermission(activity);
            if(success == true){
                ((SessionManager) presenter.preferences).login();
                ((BillingAdManager) presenter.analytics).connectBillingService();
            }
            if(success == false){
                view.log("Please try to connect to internet", "No internet connection");
            }
            else{
                view.resetCanvas();
            }
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter savePrefs" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * The list starts empty so that a failed parse returns an empty list, not null. onSuccess then
     * treats the failure like a response with no detections and calls showNoHuman.
     */
    public List<RankedItem> parseDetections(String jsonString){
        List<RankedItem> paths = new ArrayList<RankedItem>();
        try{

            PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            paths =  presenter.parseDetections(jsonString);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter parseDetection " + sw.toString(),
                    "Unexpected Error", "Please send us report bellow, if you encounter this error");
        }
        return paths;
    }

    /**
     * Closes the collision menu before the photo-dependent updates and updates the history
     * buttons at the end. Both calls are skipped once an exception occurs.
     */
    public void setPhotoFromBitmap(Bitmap bitmap){
        try{
            CanvasScreenActivity activity =  ((CanvasScreenActivity)view);
            ConstraintLayoutCanvasExtended canvas =  view.getCanvasView();
            ((PhotoCanvasPresenter) model).setPhotoFromBitmap(activity, bitmap, canvas);
            view.onCollisionApplied();

            if(isLoading() == true ){
                view.setTitle("Loading");
                view.setFlag(true);
            }
            else{
                ((Gallery) view.getToolSettings()).dirty = false;
                if(view.isPaused() == false){
                    view.showProgressDismiss();
                }
            }
            view.updateHistoryButtons();
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Presenter canvas after inpaint " + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * Selection uses getPersonsToErase, while deselectRectangles uses getPersonIds, so the two act
     * on different index lists.
     */
    public void selectRectangles(){
        try{
            PhotoCanvasPresenter listener = (PhotoCanvasPresenter)model;
            List<Integer> indices =  listener.getPersonsToErase();
            view.selectObjects(indices);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Select Rectangles" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    public void deselectRectangles(){
        try{
            PhotoCanvasPresenter listener = (PhotoCanvasPresenter)model;
            List<Integer> indices =  listener.getPersonIds();
            view.deselectObjects(indices);
        }
        catch (Exception e){
            StringWriter sw  = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            view.log("Deselect rectangles" + sw.toString(), "Unexpected Error",
                    "Please send us report bellow, if you encounter this error");
        }
    }

    /**
     * Same isFinished guard as runDetection, but no ad and no counter. Exceptions are also
     * recorded in Crashlytics before the message is logged.
     */
    public void startDetection(ConstraintLayoutCanvasExtended canvas){
        try{
            if(view.isFinished() == false){
                view.startPreview();
                return;
            }
            ((PhotoCanvasPresenter) model).sendFilterRequest(this, canvas);
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            view.log(e.getMessage(), "Unexpected Error", "Please send us report bellow, if you encounter this error");
        }

    }

    /**
     * The sharer task gets the gallery both as a constructor argument and as the source of its
     * single Uri, coverUri. THREAD_POOL_EXECUTOR lets it run in parallel instead of waiting on
     * AsyncTask's serial default executor.
     */
    public void executeTask(CanvasScreenActivity activity, View background){
        try{
           PhotoCanvasPresenter presenter = (PhotoCanvasPresenter) model;
            AsyncTask task = presenter.apiConfig.createSharer(this, background, activity, presenter.photoHolder.gallery);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{((Gallery) presenter.photoHolder.gallery).coverUri});
        }
        catch (Exception e){
            view.log(e.getMessage(), "Unexpected Error", "Please send us report bellow, if you encounter this error");
            return;
        }

    }

    /**
     * The model shows the given uri in the background view. As in startDetection, a failure is
     * sent to Crashlytics and its message is logged.
     */
    public void sendImage(CanvasScreenActivity activity, Uri uri, View background){
        try{
           AdsListener listener = (PhotoCanvasPresenter)model;
            ((PhotoCanvasPresenter) listener).showPhotoInView(activity, uri, background);
        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            view.log(e.getMessage(), "Unexpected Error", "Please send us report bellow, if you encounter this error");
        }

    }

}
