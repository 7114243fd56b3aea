/*
 * Builds the Intents the app uses to move between its own screens and to hand work to other apps:
 * picking from the gallery, camera capture, sharing a JPEG and opening store or web pages. Screen
 * intents carry data only as extras under com.lorvorix keys, which the target activities must read
 * under the same names. The store, terms and privacy intents all go through createViewUriIntent,
 * and the last two take UploadPresenter.server() as their base address. Nothing is stored between
 * calls.
 */
package app.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorvorix.views.activities.AgreementScreenActivity;
import com.lorvorix.views.activities.BurgerScreenActivity;
import com.lorvorix.views.activities.CameraActivity;
import com.lorvorix.views.activities.CanvasScreenActivity;
import com.lorvorix.views.activities.ContactScreenActivity;
import com.lorvorix.views.activities.FeedbackScreenActivity;
import com.lorvorix.views.activities.GoProScreenActivity;
import com.lorvorix.views.activities.LandingScreenActivity;
import com.lorvorix.views.activities.LoadingScreenActivity;
import com.lorvorix.views.activities.ResultScreenActivity;
import com.lorvorix.views.activities.UpdateScreenActivity;

import app.contract.TutorialState;

public class IntentFactory implements TutorialState {
    public Intent createImagePickerIntent(){
        // Picks from the user's photos on external storage, wrapped in a chooser titled "Select Image".
        Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return Intent.createChooser(gallery, "Select Image");
    }

    public Intent createContactScreenIntent(Activity activity){
        return new Intent(activity, ContactScreenActivity.class);
    }

    public Intent createEditIntent(Activity activity, Uri mainImageUri){
        Intent newIntent = new Intent(activity, CanvasScreenActivity.class);
        // The Uri travels as a String, so the canvas screen must parse it back.
        newIntent.putExtra("com.lorvorix.UriOfPicture", mainImageUri.toString());
        return newIntent;
    }

    /**
     * Generates the intent from the given activity to the feedback screen with the requested type of feedback
     */
    public Intent createFeedbackScreenIntent(Activity activity, Integer positive) {
        Intent newIntent = new Intent(activity, FeedbackScreenActivity.class);
        // Which feedback to give to the customer?
        newIntent.putExtra("com.lorvorix.TypeOfFeedbackScreen", positive);
        return newIntent;
    }

    public Intent createAgreementScreenIntent(Context context) {
        return new Intent(context, AgreementScreenActivity.class);
    }

    public Intent createShareImageIntent(Uri fileToShare) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, fileToShare);
        // Grants the receiving app read access to fileToShare, which it needs when that is a
        // content URI it could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Only apps that accept image/jpeg are offered as share targets.
        intent.setType("image/jpeg");
        return intent;
    }

    public Intent createBurgerScreenIntent(Activity activity) {
        return new Intent(activity, BurgerScreenActivity.class);
    }

    public Intent createResultScreenIntent(Activity activity, Integer indexOfHTTPRequest) {
        Intent newIntent = new Intent(activity, ResultScreenActivity.class);
        // Pass the index of the HTTP task to the result screen
        newIntent.putExtra("com.lorvorix.IndexOfHTTPTask", indexOfHTTPRequest);
        return newIntent;
    }

    public Intent createLoadingScreenIntent(Context context) {
        return new Intent(context, LoadingScreenActivity.class);
    }

    public Intent createCameraCaptureIntent(Uri cameraImageUri) {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full-size photo to cameraImageUri instead of
        // returning a thumbnail, and the caller reads it from there.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        return capture;
    }

    public Intent createGoProScreenIntent(Activity activity) {
        return new Intent(activity, GoProScreenActivity.class);
    }

    public Intent createUpdateScreenIntent(Context context) {
        return new Intent(context, UpdateScreenActivity.class);
    }

    public Intent createViewUriIntent(Uri uri) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the viewer from the back stack once the user leaves it. NEW_DOCUMENT
        // with MULTIPLE_TASK opens it as a separate task each time rather than inside the app's
        // own task.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return browserIntent;
    }

    public Intent createLandingScreenIntent(Activity activity) {
        return new Intent(activity, LandingScreenActivity.class);
    }

    public Intent createCameraIntent(Activity activity) {
        return new Intent(activity, CameraActivity.class);
    }

    /**
     * The app's page in the store, for rating it or installing its update.
     */
    public Intent createRateIntent(Activity activity) {
        // The market scheme is handled by the installed store app. The package name comes from the
        // running activity, so the page is this app's.
        return createViewUriIntent(Uri.parse("market://details?id=" + activity.getPackageName()));
    }

    public Intent createTermsIntent() {
        // server() is read at call time, so a lorvorix.server system property set beforehand
        // changes this address.
        return createViewUriIntent(Uri.parse(UploadPresenter.server() + "/terms"));
    }

    public Intent createPrivacyIntent() {
        return createViewUriIntent(Uri.parse(UploadPresenter.server() + "/privacy"));
    }
}
