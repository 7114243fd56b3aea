/*
 * Runs a photo-editing screen whose photo is the bitmap background of a canvas container, with
 * three tools: detection boxes with a filter, a brush that paints a mask, and a collision view
 * built from bitmaps the presenter supplies. The activity manages views and dialogs and hands each
 * action to a CanvasPresenter, which calls back through the CanvasListener, TaskLogger and
 * DismissableView methods. Shared state lives in two injected objects read as Gallery and Post,
 * and their flags choose most branches. At most one progress overlay is held in currentDialog, and
 * onCreate must inject dependencies before anything reads them.
 */
package com.lorvorix.views.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.model.config.EmptyConfig;
import ui.callbacks.AdHolder;
import ui.callbacks.CanvasListener;
import app.error.AppException;
import app.model.Gallery;
import app.model.Post;
import app.model.ScoredItem;
import app.model.contract.GalleryContract;
import app.model.contract.PostContract;
import app.model.contract.RankedItem;
import app.presenter.Session;
import app.session.SessionSaver;
import app.canvas.listeners.ShareUriClickListener;
import app.core.data.local.state.DetectionState;
import app.presenter.GalleryHolder;
import app.canvas.PhotoCanvasPresenter;
import app.canvas.presenter.CanvasPresenter;
import app.font.FontCache;
import app.camera.view.BitmapCanvasView;
import app.camera.view.SelectablePointView;
import app.canvas.api.BackgroundCanvas;
import app.canvas.api.CollidableCanvas;
import app.canvas.api.Scalable;
import app.canvas.api.ScalableCanvas;
import app.canvas.api.StickerListener;
import app.canvas.factory.BitmapItemFactory;
import app.canvas.factory.BitmapStickerFactory;
import app.canvas.factory.CanvasPairFactory;
import app.canvas.factory.ControlHolder;
import app.canvas.factory.Coordinator;
import app.canvas.factory.DualBitmapFactory;
import app.canvas.factory.ItemHolder;
import app.canvas.factory.ItemPresenter;
import app.canvas.factory.Linker;
import app.canvas.factory.ScaleBinder;
import app.canvas.factory.Settings;
import app.canvas.factory.StickerBinder;
import app.canvas.factory.TripleCanvasFactory;
import app.ui.popup.BackConfirmFragment;
import app.ui.popup.NoHumanFragment;
import app.ui.popup.OkDownloadFragment;
import app.ui.popup.ErrorFragment;
import app.ui.popup.NoBackFragment;
import app.ui.popup.FeedbackFragment;
import app.ui.popup.InfoFragment;
import app.ui.popup.MaxSizeFragment;
import app.ui.popup.NoConnectionFragment;
import app.ui.popup.PlainOverlayFragment;
import app.ui.popup.ResetFilterFragment;
import app.ui.popup.factories.ResultScreenFactory;
import app.ui.popup.WatermarkPopupFragment;
import app.view.contract.DismissableView;
import app.canvas.listeners.ActivityLaunchListener;
import app.core.ui.dialog.factory.BackConfirmFactory;
import app.view.factory.CameraScreenFactory;
import app.core.ui.dialog.factory.ConfirmationScreenFactory;
import app.view.factory.CountdownFactory;
import app.view.factory.DialogFactory;
import app.core.ui.dialog.factory.ExitScreenFactory;
import app.view.factory.TermsScreenFactory;
import app.ui.popup.FragmentParams;
import app.core.ui.dialog.factory.MaxSizeScreenFactory;
import app.view.factory.MenuScreenFactory;
import app.canvas.listeners.ActivityClickListener;
import app.canvas.listeners.ActivityClickListener2;
import app.canvas.listeners.BrushSizeListener;
import app.canvas.listeners.CanvasActionListener;
import app.canvas.listeners.CanvasButtonListener;
import app.canvas.listeners.CanvasClickListener;
import app.canvas.listeners.CanvasPickListener;
import app.canvas.listeners.CanvasSaveListener;
import app.canvas.listeners.CanvasShareListener;
import app.canvas.listeners.CanvasTextListener;
import app.canvas.listeners.CanvasUndoListener;
import app.canvas.listeners.ConsumeTouchListener;
import app.canvas.listeners.DelayedCanvasTask;
import app.canvas.listeners.LastTouchListener;
import app.canvas.listeners.NoOpClickListener;
import app.canvas.listeners.NoOpClickListener2;
import app.canvas.listeners.OffsetSeekBarListener;
import app.canvas.listeners.RatingListener;
import app.canvas.listeners.StickerAddListener;
import app.canvas.listeners.ToolClickListener;
import app.canvas.listeners.WatermarkDownloadNoListener;
import app.canvas.listeners.WatermarkDownloadYesAltListener;
import app.canvas.listeners.WatermarkDownloadYesListener;
import app.canvas.listeners.WatermarkShareNoListener;
import app.task.CanvasLoadTask;
import app.task.callback.TaskLogger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorvorix.R;
import com.lorvorix.views.customViews.ConstraintLayoutCanvasExtended;
import com.lorvorix.views.customViews.ConstraintLayoutExtended;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Most members cast presenter to CanvasPresenter, canvasState to Gallery and postContract to Post
 * before using them, so those fields must hold exactly those types or the first such call throws
 * ClassCastException. The menu methods also depend on view ids such as menuBottom, menuJust,
 * menuBrush, menuCollision and containerCanvas being present in R.layout.activity_canvas.
 */
public class CanvasScreenActivity extends FragmentActivity implements CanvasListener, TaskLogger, DismissableView {

    /**
     * Starting value for brushWidth and the stroke width setBitmaps gives every new collision
     * view; showCollisionMenu resets the collision seek bar to the same 12.
     */
    private int STARTING_BRUSH_WIDTH = 12;

    /**
     * This class never creates these listeners; onCreate reads them right after
     * AndroidInjection.inject and gives most of them a reference back to this activity, so they
     * must be set by then or onCreate throws NullPointerException.
     */
    public NoOpClickListener noOpListener;
    public ActivityClickListener activityListener;
    public NoOpClickListener2 noOpListener2;
    public LastTouchListener lastTouchListener;
    public BrushSizeListener brushSizeListener;
    public OffsetSeekBarListener offsetListener;
    public ConsumeTouchListener consumeTouchListener;
    public CanvasSaveListener maxSizeHintListener;
    public ShareUriClickListener optionsListener;
    public StickerAddListener stickerAddListener;
    public WatermarkShareNoListener shareNoListener;
    public WatermarkDownloadYesAltListener yesAltListener;
    public WatermarkDownloadNoListener downloadNoListener;
    public WatermarkDownloadYesListener downloadYesListener;
    public ActivityClickListener2 activityClickListener2;
    public CanvasSaveListener saveListener;
    public CanvasPickListener pickListener;
    public CanvasShareListener shareListener;
    public CanvasActionListener actionListener;
    public CanvasTextListener textListener;
    public CanvasClickListener clickListener;
    public CanvasButtonListener buttonListener;
    public CanvasUndoListener undoListener;
    public ToolClickListener toolListener;
    public DelayedCanvasTask delayedTask;
    public RatingListener ratingListener;

    /**
     * Each factory builds a fragment that a method here adds over mainLayout or R.id.canvasMain
     * with its own FragmentTransaction; commit is asynchronous, so the fragment appears once the
     * transaction runs, not at the call.
     */
    public CameraScreenFactory cameraFactory;
    public TermsScreenFactory noConnectionFactory;
    public MaxSizeScreenFactory maxSizeFactory;
    public DialogFactory dialogFactory;
    public BackConfirmFactory backConfirmFactory;
    public MenuScreenFactory feedbackFactory;
    public MenuScreenFactory menuFactory;
    public ActivityLaunchListener launchListener;
    public CountdownFactory countdownFactory;
    public ConfirmationScreenFactory confirmationFactory;
    public ExitScreenFactory exitFactory;
    public ResultScreenFactory fragmentParams;
    public FragmentParams resetFilterParams;

    public CanvasPresenter presenter;

    public ItemHolder itemHolder;
    public ConstraintLayoutCanvasExtended canvasContainer;

    public EmptyConfig emptyConfig;

    /**
     * Null until onResume or onPause first runs. isPaused returns it unchanged and setItems and
     * setBitmap unbox it, so those callbacks rely on one of the two lifecycle methods having run.
     */
    public Boolean paused;

    /**
     * Collision-mode views: setBitmaps builds them, setResultBitmap stacks them into
     * canvasContainer, and closeCollisionMenu removes and nulls them, so outside that window they
     * are null. blankCanvas is shared with brush mode, where createCanvases sets it.
     */
    public CollidableCanvas collidableCanvas;
    public BitmapCanvasView scaleCanvas;
    public BitmapCanvasView baseCanvas;
    public BitmapCanvasView imageCanvas;
    public BackgroundCanvas collisionView;
    public Bitmap collisionBitmap;
    public Canvas collisionDrawCanvas;
    /**
     * Brush-mode state: createCanvases makes the two bitmaps and their drawing canvases,
     * onBrushBtnClicked builds brushView and baseCanvas on them, onLassoClicked and onPenClicked
     * swap brushView, and closeBrushMenu drops them all. resetBrush, setBrushWidth and
     * setPreviewBitmap check for null because they can be called outside brush mode.
     */
    public BitmapCanvasView brushCanvas;
    public ScalableCanvas brushView;
    public Bitmap brushBitmap;
    public Bitmap brushMaskBitmap;
    public Canvas brushDrawCanvas;
    public Canvas maskDrawCanvas;
    public BitmapCanvasView blankCanvas;

    public ConstraintLayoutExtended mainLayout;

    /**
     * The single progress overlay slot. onInpaintStart, showCountdown, setCount and resetCanvas
     * create an overlay only while it is null, and showProgressDismiss closes it and nulls it
     * again, so a request made while an overlay is up is dropped, not queued. setTitle writes into
     * whatever overlay holds the slot.
     */
    public PlainOverlayFragment currentDialog;
    public MaxSizeFragment maxSizeDialog;

    /**
     * Read as Gallery. dirty is checked by onBackPressed, locked marks detection results as
     * present, limit records the open tool menu (0 none, 1 filter, 2 brush, 3 collision, as the
     * menu methods set it), and uris, index and resetIndex hold the photo history.
     */
    public GalleryContract canvasState;

    /**
     * Read as Post. onPostCreate and stopPreview treat null as not yet loaded and start a
     * CanvasLoadTask; most other methods dereference it without a check, so they assume the load
     * has finished.
     */
    public PostContract postContract;

    public BitmapItemFactory bitmapItemFactory;
    public DualBitmapFactory dualBitmapFactory;
    public CanvasPairFactory canvasPairFactory;
    public TripleCanvasFactory tripleCanvasFactory;
    public BitmapStickerFactory stickerFactory;
    public ScaleBinder scaleBinder;
    public StickerBinder stickerBinder;
    public Linker linker;
    public Coordinator coordinator;

    public Settings settings;
    public ControlHolder controlHolder;
    public ItemPresenter itemPresenter;
    public Uri photoUri;
    /**
     * Set by onShareButtonClicked or onDownloadClicked; shareImage and downloadImage close it and
     * clear the reference without a null check, so they expect one of those popups to be open.
     */
    public WatermarkPopupFragment popupFragment;
    public ResetFilterFragment resetFilterFragment;
    public NoConnectionFragment noConnectionFragment;
    /**
     * Current brush stroke width; it outlives the brush view, so a view rebuilt by
     * onBrushBtnClicked, onLassoClicked or onPenClicked keeps the width last chosen.
     */
    public int brushWidth;

    @Override
    public void onCreate(Bundle args) {
        // Set first, so the first brush view built later in onBrushBtnClicked starts from the
        // default width.
        this.brushWidth = STARTING_BRUSH_WIDTH;
        // Injection runs before super.onCreate so every field used below, and any fragment that
        // super.onCreate restores, finds the injected objects already in place.
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(args);
        setContentView(R.layout.activity_canvas);
        mainLayout = (ConstraintLayoutExtended) findViewById(R.id.canvasMain);
        canvasContainer = (ConstraintLayoutCanvasExtended) findViewById(R.id.containerCanvas);
        canvasContainer.setSmartRectangleFactory(linker);
        canvasContainer.setOnTouchListener(lastTouchListener);
        canvasContainer.setOnClickListener(stickerAddListener);
        findViewById(R.id.watermark).setOnClickListener(optionsListener);
        // Each listener gets this activity as its target here; before these assignments they hold
        // no activity, so none may fire before onCreate reaches this point.
        pickListener.canvasView = this;
        undoListener.canvasView = this;
        shareListener.canvasView = this;
        actionListener.canvasView = this;
        textListener.canvasView = this;
        buttonListener.canvasView = this;
        clickListener.canvasView = this;
        toolListener.toolPanel = this;
        brushSizeListener.canvasView = this;
        offsetListener.actions = this;
        yesAltListener.bindActivity(this);
        shareNoListener.bindActivity(this);
        downloadNoListener.bindActivity(this);
        downloadYesListener.bindActivity(this);
        delayedTask.canvasView = this;
        maxSizeHintListener.canvasView = this;
        ratingListener.activity = this;
        // Both seek bars report through listeners bound just above, so those bindings have to come
        // first.
        SeekBar brushSb = (SeekBar) findViewById(R.id.brushSeekBarScale);
        brushSb.setOnSeekBarChangeListener(brushSizeListener);
        SeekBar collisionSb = (SeekBar) findViewById(R.id.collisionSeekBarScale);
        collisionSb.setOnSeekBarChangeListener(offsetListener);
        // On a fresh start currentDialog is null, so this opens the loading overlay that setItems,
        // setBitmap or startPreview later dismiss through showProgressDismiss.
        resetCanvas();
    }

    @Override
    public void onInpaintStart() {
        // Same single-slot rule as showCountdown: if an overlay is already open it stays, and the
        // factory is not called with its 16000 and 5 arguments.
        if (this.currentDialog == null) {
            Integer type = Integer.valueOf(5);
            this.currentDialog = this.countdownFactory.create(Integer.valueOf(16000), type);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(this.mainLayout.getId(), currentDialog);
            transaction.commit();
        }
    }

    @Override
    public void showRating() {
        ((CanvasPresenter) presenter).showRating(this);
    }

    @Override
    public void onResume() {
        // paused is cleared after super, so setItems and setBitmap dismiss overlays directly from
        // now on.
        super.onResume();
        this.paused = Boolean.FALSE;
        // Closes an overlay left from the background: while paused, setItems and setBitmap persist
        // state instead of dismissing it, so if the work finished meanwhile, with dirty and
        // loading both false, it is closed here.
        if (this.currentDialog != null && !((Gallery) this.canvasState).dirty && !((Gallery) this.canvasState).loading)
            showProgressDismiss();
    }

    /**
     * Casts every child of mainLayout's first child to SelectablePointView, so that group must
     * hold only such views or a ClassCastException is thrown.
     */
    public void refreshChildCanvases() {
        ViewGroup ms = (ViewGroup) mainLayout.getChildAt(0);
        for (int i = 0; i < ms.getChildCount(); i++) {
            SelectablePointView ss = (SelectablePointView) ms.getChildAt(i);
            ss.refresh();
        }
    }

    @Override
    public void onCollisionApplied() {
        // The menu is closed first, removing the collision views and setting limit to 0, and only
        // then are rewind and forward set from the gallery history.
        closeCollisionMenu();
        updateHistoryButtons();
    }

    /**
     * Counterpart of showCollisionReset; INVISIBLE keeps the button's space so the collision menu
     * does not reflow.
     */
    public void hideCollisionReset() {
        View undoButton = findViewById(R.id.collisionResetBtn);
        undoButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Neither branch calls super.onBackPressed, so back never finishes the activity directly:
        // with dirty work the exit dialog opens and closes itself after 4 seconds, otherwise the
        // back-confirm fragment handles it.
        if (((Gallery) this.canvasState).dirty) {
            showExitDialog();
        } else {
            onBackClicked(this.mainLayout);
        }
    }

    @Override
    public void shareImage() {
        // Order matters: the watermark is hidden first, the popup is closed and forgotten,
        // setCount(0) opens an overlay if none is up, and only then does the presenter share the
        // container. downloadImage follows the same steps.
        hideWatermark();
        popupFragment.close();
        popupFragment = null;
        setCount(Integer.valueOf(0));
        CanvasPresenter temp = (CanvasPresenter) presenter;
        ConstraintLayoutCanvasExtended empty = canvasContainer;
        temp.shareCanvas(this, empty);
    }

    @Override
    public void downloadImage() {
        hideWatermark();
        popupFragment.close();
        popupFragment = null;
        setCount(Integer.valueOf(0));
        CanvasPresenter temp = (CanvasPresenter) presenter;
        ConstraintLayoutCanvasExtended empty = canvasContainer;
        temp.downloadCanvas(this, empty);
    }

    @Override
    public Boolean isFinished() {
        // The answer comes from the presenter's connectivity check, the same one onPostCreate and
        // stopPreview branch on.
        Boolean info = ((CanvasPresenter) presenter).isConnectedTo(this);
        return info;
    }

    /**
     * Empties mainLayout's first child, the same group refreshChildCanvases walks.
     */
    public void clearContainer() {
        ViewGroup layout = (ViewGroup) mainLayout.getChildAt(0);
        layout.removeAllViews();
    }

    @Override
    public WatermarkPopupFragment getWatermarkPopup() {
        return popupFragment;
    }

    /**
     * Decides whether tapping an object hides it or opens the max size hint first. The lookup is
     * skipped when the post is deleted or selected is already set, and the object is hidden at
     * once. item.height is the fraction setItems multiplies by the container height: on a 1000 px
     * container a box 0.3 high (300 px) opens the hint and stays visible, while one 0.1 high is
     * hidden. Setting selected after the hint makes later taps skip the lookup.
     */
    @Override
    public void setModel(StickerListener model) {
        try {
            if (!((Post) this.postContract).deleted && !((Gallery) this.canvasState).selected) {
                Integer id = model.getID();
                Gallery gallery = (Gallery) canvasState;
                int i = 0;
                while (true) {
                    // If no item has the model's position, AppException is thrown and caught
                    // below, so hide is not called.
                    if (i >= gallery.items.size()) {
                        throw new AppException("Object not found");
                    }
                    if (((ScoredItem) gallery.items.get(i)).position == id) {
                        ScoredItem item = (ScoredItem) gallery.items.get(i);
                        // Objects taking a large share of the height open the max size hint instead
                        if (item.height >= 0.24F) {
                            maxSizeDialog = maxSizeFactory.create(maxSizeHintListener);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.add(mainLayout.getId(), maxSizeDialog);
                            transaction.commit();
                            trackEvent("open_max_size_hint", null);
                            ((Gallery) canvasState).selected = Boolean.TRUE;
                            return;
                        }
                        break;
                    }
                    i++;
                }
            }
            model.hide();
        } catch (AppException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Undoes showFilterMenu: the bottom bar returns, the filter bar and every box view are hidden,
     * and limit goes back to 0.
     */
    @Override
    public void closeFilterMenu() {
        View bottomBar = findViewById(R.id.menuBottom);
        View justYouBar = findViewById(R.id.menuJust);
        bottomBar.setVisibility(View.VISIBLE);
        justYouBar.setVisibility(View.GONE);
        View justYouFilter = findViewById(R.id.justYouFilter);
        View forwardButton = findViewById(R.id.forwardBtn);
        View rewindButton = findViewById(R.id.rewindBtn);
        View applyText = findViewById(R.id.applyText);
        View b1 = findViewById(R.id.applyBackBtn);
        View b2 = findViewById(R.id.applyApplyBtn);
        // With photo history in uris the apply buttons turn INVISIBLE and keep their space; with
        // an empty history GONE lets the layout collapse.
        if (((Gallery) this.canvasState).uris.size() > 0) {
            b1.setVisibility(View.INVISIBLE);
            b2.setVisibility(View.INVISIBLE);
        } else {
            b1.setVisibility(View.GONE);
            b2.setVisibility(View.GONE);
        }
        applyText.setVisibility(View.VISIBLE);
        ((TextView) applyText).setText("Just-You Cam");
        rewindButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof SelectablePointView) {
                viewGroup.getChildAt(i).setVisibility(View.GONE);
            }
        }
        Integer integer = Integer.valueOf(0);
        ((Gallery) canvasState).limit = integer;
    }

    /**
     * Maps the open menu to the code showInfoDialog receives. limit 1 gives 1, limit 3 gives 3,
     * limit 0 with filterReset set gives 2, and anything else, such as limit 2 or limit 0 without
     * a reset, gives 0. filterReset is unboxed, so it must not be null.
     */
    public void onInfoClicked(View view) {
        Integer farg = Integer.valueOf(0);
        Integer id = ((Gallery) canvasState).limit.intValue() == 1 ? Integer.valueOf(1) : farg;
        Integer id2 = ((Gallery) canvasState).limit.intValue() == 0 && ((Gallery) canvasState).filterReset.booleanValue()
                ? Integer.valueOf(2) : id;
        showInfoDialog(((Gallery) canvasState).limit.intValue() == 3 ? Integer.valueOf(3) : id2);
    }

    @Override
    public void showFeedbackPopup() {
        trackEvent("view_do_you_like_popup", null);
        FeedbackFragment feedbackFragment = this.feedbackFactory.create(this, this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(mainLayout.getId(), feedbackFragment);
        // commitAllowingStateLoss lets this run from delayed callbacks such as maybeShowRating
        // after the activity has saved its state, where a plain commit would throw
        // IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    /**
     * When connected, the no-connection fragment from startPreview is closed, and if the post
     * never loaded because onPostCreate ran offline, the CanvasLoadTask starts now. When still
     * offline, only the short overlay from showAdDialog appears and the fragment stays.
     */
    @Override
    public void stopPreview() {
        Boolean info = ((CanvasPresenter) presenter).isConnectedTo(this);
        if (info) {
            // noConnectionFragment must still hold the fragment startPreview added, since it is
            // closed without a null check.
            noConnectionFragment.close();
            if (postContract == null) {
                AsyncTask task = (AsyncTask) new CanvasLoadTask(this);
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                task.executeOnExecutor(executor, null);
            }
            noConnectionFragment = null;
        } else {
            showAdDialog();
        }
    }

    @Override
    public void onBrushApplied() {
        // Clears the strokes just sent, then shows rewind and forward according to the updated
        // history.
        resetBrush();
        updateHistoryButtons();
        ((Post) this.postContract).hidden.booleanValue();
    }

    @Override
    public void setTitle(String message) {
        // Writes into the open overlay; callers must ensure currentDialog is set, as resetCanvas
        // does before taking this branch.
        currentDialog.setOverlayText(message);
    }

    @Override
    public void closeMaxSizeHint() {
        // The checkbox value is logged as the string "true" or "false" under "remember"; only when
        // it is checked is the post handed to the presenter, and the hint closes either way.
        CheckBox ref = (CheckBox) findViewById(R.id.checkBoxMaxSize);
        boolean f = ref.isChecked();
        Bundle bundle = new Bundle();
        String s1 = String.valueOf(f);
        bundle.putString("remember", s1);
        trackEvent("close_max_size_hint", bundle);
        f = ref.isChecked();
        if (f) {
            CanvasPresenter temp = (CanvasPresenter) presenter;
            PostContract result = postContract;
            temp.onMaxSizeHint(result);
        }
        maxSizeDialog.close();
    }

    @Override
    public Boolean isPaused() {
        return paused;
    }

    /**
     * Sizes every brush bitmap from the container background, which must be a BitmapDrawable or
     * the cast throws. The drawing bitmap starts transparent, while the mask and blank bitmaps are
     * filled white. For a 1080 by 1440 background each ARGB_8888 bitmap holds 1,555,200 pixels at
     * 4 bytes, about 6.2 MB, so the three take about 18.7 MB until closeBrushMenu drops them.
     */
    public void createCanvases() {
        ConstraintLayoutCanvasExtended container = getCanvasView();
        Drawable drawable = container.getBackground();
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bitmap = bd.getBitmap();
        int width = bitmap.getWidth();
        Drawable d2 = getCanvasView().getBackground();
        BitmapDrawable bd2 = (BitmapDrawable) d2;
        Bitmap b2 = bd2.getBitmap();
        int height = b2.getHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        brushBitmap = Bitmap.createBitmap(width, height, config);
        brushMaskBitmap = Bitmap.createBitmap(width, height, config);
        brushMaskBitmap.eraseColor(Color.WHITE);
        brushDrawCanvas = new Canvas(brushBitmap);
        maskDrawCanvas = new Canvas(brushMaskBitmap);

        // The blank canvas, made from the white bitmap, is the one onBrushBtnClicked stacks
        // lowest.
        brushCanvas = stickerFactory.create(this, brushBitmap);
        Bitmap blank = Bitmap.createBitmap(width, height, config);
        blank.eraseColor(Color.WHITE);
        blankCanvas = stickerFactory.create(this, blank);
    }

    @Override
    public void close(View view) {
        // Both close variants finish the activity, after which onDestroy clears the in-progress
        // flag.
        finish();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showProgressDismiss() {
        for (StackTraceElement elem : Thread.currentThread().getStackTrace())
            System.out.println(elem);
        // Closing and nulling the slot is what lets the next showCountdown, setCount, resetCanvas
        // or onInpaintStart open an overlay; with no overlay open nothing happens.
        PlainOverlayFragment p = this.currentDialog;
        if (p != null) {
            p.close();
            this.currentDialog = null;
        }
    }

    @Override
    public ConstraintLayoutCanvasExtended getCanvasView() {
        return canvasContainer;
    }

    public void setPhotoRating(Integer rating) {
        CanvasPresenter temp = (CanvasPresenter) presenter;
        temp.setPhotoRating(rating);
    }

    /**
     * Each call adds a new InfoFragment over mainLayout. Callers pass 0 from onPostCreate, 1 from
     * showFilterMenu, 2 from showFilterReset, 3 from setResultBitmap, and the code onInfoClicked
     * computes.
     */
    public void showInfoDialog(Integer resId) {
        InfoFragment infoFragment = fragmentParams.create(resId, this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(mainLayout.getId(), infoFragment);
        transaction.commit();
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                infoFragment.close();
            }
        };
    }

    public void showExitDialog() {
        NoBackFragment exitFragment = this.exitFactory.create();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(mainLayout.getId(), exitFragment);
        transaction.commit();

        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                exitFragment.close();
                maybeShowRating();
            }
        };
        // After 4000 ms on this thread's Handler the exit fragment closes and maybeShowRating may
        // open the feedback popup.
        handler.postDelayed(r, 4000);
    }

    /**
     * Only type 6 gets the presenter as an extra factory argument; onJustYouBtnClicked passes it
     * with 12000. If an overlay is already open the request is dropped.
     */
    public void showCountdown(Integer time, Integer type) {
        if (this.currentDialog == null) {
            if (type.intValue() == 6) {
                this.currentDialog = this.countdownFactory.create(time, type, presenter);
            } else {
                this.currentDialog = this.countdownFactory.create(time, type);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(this.mainLayout.getId(), currentDialog);
            transaction.commit();
        }
    }

    @Override
    public void setCount(Integer count) {
        // The overlay gets the count plus the post's version, so postContract must be loaded.
        // Callers pass 0 from shareImage and downloadImage and 500 from
        // onJustYouBtnClickedHorizontal.
        if (this.currentDialog == null) {
            this.currentDialog = this.countdownFactory.create(count, ((Post) this.postContract).getVersion());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mainLayout.getId(), currentDialog);
            transaction.commit();
        }
    }

    @Override
    public void setFlag(Boolean flag) {
    }

    public void showAdDialog() {
        // This local shadows the currentDialog field, so the overlay does not take the single
        // slot: it shows even while another overlay is up and closes itself after 900 ms without
        // showProgressDismiss.
        PlainOverlayFragment currentDialog = countdownFactory.create(Integer.valueOf(0), Integer.valueOf(4));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(mainLayout.getId(), currentDialog);
        transaction.commit();
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                currentDialog.close();
            }
        };
        handler.postDelayed(r, 900);
    }

    @Override
    public void log(String message) {
        // Any open overlay is dismissed first so the error is not left beside a progress screen;
        // commitAllowingStateLoss keeps errors that arrive after onSaveInstanceState from
        // throwing. The other two log forms follow the same steps.
        showProgressDismiss();
        ErrorFragment error = dialogFactory.create(message);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(mainLayout.getId(), error);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void log(String title, String message) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
        }
        showProgressDismiss();
        ErrorFragment error = dialogFactory.create(title, message);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(mainLayout.getId(), error);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void log(String title, String message, String hint) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
        }
        showProgressDismiss();
        ErrorFragment error = dialogFactory.create(title, message, hint);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(mainLayout.getId(), error);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Every analytics event goes through the presenter; callers pass null when there are no
     * parameters.
     */
    public void trackEvent(String event, Bundle bundle) {
        CanvasPresenter temp = (CanvasPresenter) presenter;
        temp.trackEvent(event, bundle);
    }

    public void onInfoPopupClosed(Integer flags) {
        CanvasPresenter temp = (CanvasPresenter) presenter;
        temp.saveInfo(flags);
    }

    @Override
    public void selectObjects(List<Integer> selection) {
        // selectObjects selects each given object, and deselectObjects deselects them.
        for (int i = 0; i < selection.size(); i++) {
            Integer idx = selection.get(i);
            canvasContainer.selectObject(idx);
        }
    }

    @Override
    public void deselectObjects(List<Integer> selection) {
        for (int i = 0; i < selection.size(); i++) {
            Integer idx = selection.get(i);
            canvasContainer.deselectObject(idx);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Opens the filter tool: limit becomes 1, the value onInfoClicked reads, the info popup with
     * code 1 opens unless the post is pinned, and the shared apply and back buttons are rewired to
     * pickListener and shareListener until a close method clears them.
     */
    @Override
    public void showFilterMenu() {
        View bottomBar = findViewById(R.id.menuBottom);
        int h = bottomBar.getHeight();
        View justYouBar = findViewById(R.id.menuJust);
        ConstraintLayout parent = (ConstraintLayout) justYouBar.getParent();
        bottomBar.setVisibility(View.GONE);
        justYouBar.setVisibility(View.VISIBLE);
        View rewindButton = findViewById(R.id.rewindBtn);
        View forwardButton = findViewById(R.id.forwardBtn);
        View b1 = findViewById(R.id.applyBackBtn);
        View applyText = findViewById(R.id.applyText);
        View b2 = findViewById(R.id.applyApplyBtn);
        Integer arg = Integer.valueOf(1);
        ((Gallery) canvasState).limit = arg;
        if (!((Post) postContract).pinned)
            showInfoDialog(arg);
        ((TextView) applyText).setText("Filter");
        b1.setVisibility(View.VISIBLE);
        b2.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
        b2.setOnClickListener(pickListener);
        b1.setOnClickListener(shareListener);
    }

    /**
     * Opens the collision tool over the views setResultBitmap has just stacked. Setting the seek
     * bar to 12 matches the starting width setBitmaps gave the collision view; SeekBar notifies
     * offsetListener only if the value changes. The shared buttons are relabeled and rewired here,
     * and closeCollisionMenu restores "Cancel" and "Apply" and drops their listeners.
     */
    public void showCollisionMenu() {
        View bottomBar = findViewById(R.id.menuBottom);
        bottomBar.getHeight();
        ((ViewGroup) findViewById(R.id.menuCollision)).setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        Button backButton = (Button) findViewById(R.id.applyBackBtn);
        View applyText = findViewById(R.id.applyText);
        Button applyButton = (Button) findViewById(R.id.applyApplyBtn);
        View rewindButton = findViewById(R.id.rewindBtn);
        View forwardButton = findViewById(R.id.forwardBtn);
        findViewById(R.id.imageViewI);
        ((SeekBar) findViewById(R.id.collisionSeekBarScale)).setProgress(12);
        applyText.setVisibility(View.GONE);
        backButton.setText("Remove all");
        backButton.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.VISIBLE);
        applyButton.setText("Done");
        rewindButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(textListener);
        applyButton.setOnClickListener(buttonListener);
        ((Gallery) canvasState).limit = Integer.valueOf(3);
    }

    /**
     * Leaves collision mode, first discarding detection results in one case, then removing the
     * collision views, then restoring the shared buttons.
     */
    @Override
    public void closeCollisionMenu() {
        View bottomBar = findViewById(R.id.menuBottom);
        bottomBar.getHeight();
        ViewGroup collisionMenu = (ViewGroup) findViewById(R.id.menuCollision);
        bottomBar.setVisibility(View.VISIBLE);
        Button backButton = (Button) findViewById(R.id.applyBackBtn);
        findViewById(R.id.applyText);
        Button applyButton = (Button) findViewById(R.id.applyApplyBtn);
        findViewById(R.id.rewindBtn);
        findViewById(R.id.forwardBtn);
        findViewById(R.id.imageViewI).setVisibility(View.VISIBLE);
        Gallery gallery = (Gallery) canvasState;
        // When detection results exist (uri count above zero, locked, no filter reset pending),
        // they are discarded: items emptied, locked cleared and every box view removed, so the
        // next onJustYouBtnClicked starts detection again instead of opening the filter menu.
        if (gallery.getUriCount() > 0 && gallery.locked && !gallery.filterReset && gallery.uris.size() > 0) {
            gallery.items = new ArrayList<RankedItem>();
            gallery.locked = Boolean.FALSE;
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof SelectablePointView) {
                    viewGroup.removeViewAt(i);
                    // Removing a child shifts the rest down, so i steps back to recheck the same
                    // index. With children [photo, box1, box2], box1 is removed at 1, box2 moves
                    // to 1, and i goes to 0 and back to 1 so box2 is removed too.
                    i--;
                }
            }
        }
        // The collision views are removed and nulled, so the next collision session rebuilds them
        // through setBitmaps.
        canvasContainer.removeView((View) collisionView);
        canvasContainer.removeView((View) collidableCanvas);
        canvasContainer.removeView(scaleCanvas);
        canvasContainer.removeView(imageCanvas);
        canvasContainer.removeView(blankCanvas);
        blankCanvas = null;
        collidableCanvas = null;
        scaleCanvas = null;
        collisionView = null;
        imageCanvas = null;
        // Restores the labels showCollisionMenu changed, since the same two buttons serve every
        // tool.
        backButton.setText("Cancel");
        applyButton.setText("Apply");
        backButton.setVisibility(View.INVISIBLE);
        applyButton.setVisibility(View.INVISIBLE);
        applyButton.setOnClickListener(null);
        backButton.setOnClickListener(null);
        collisionMenu.setVisibility(View.GONE);
        ((Gallery) canvasState).limit = Integer.valueOf(0);
    }

    /**
     * Leaves brush mode with the same detection reset as closeCollisionMenu, then removes every
     * Scalable child and the brush views and drops the bitmaps and canvases createCanvases made,
     * so each brush session starts from new ones.
     */
    @Override
    public void closeBrushMenu() {
        View bottomBar = findViewById(R.id.menuBottom);
        bottomBar.getHeight();
        ViewGroup brushMenu = (ViewGroup) findViewById(R.id.menuBrush);
        ConstraintLayout parent = (ConstraintLayout) brushMenu.getParent();
        bottomBar.setVisibility(View.VISIBLE);
        View b1 = findViewById(R.id.applyBackBtn);
        findViewById(R.id.applyText);
        View b2 = findViewById(R.id.applyApplyBtn);
        findViewById(R.id.rewindBtn);
        findViewById(R.id.forwardBtn);
        findViewById(R.id.imageViewI).setVisibility(View.VISIBLE);
        Gallery gallery = (Gallery) canvasState;
        if (gallery.getUriCount() > 0 && gallery.locked && !gallery.filterReset && gallery.uris.size() > 0) {
            gallery.items = new ArrayList<RankedItem>();
            gallery.locked = Boolean.FALSE;
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof SelectablePointView) {
                    viewGroup.removeViewAt(i);
                    i--;
                }
            }
        }
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
        Integer.valueOf(viewGroup.getChildCount());
        // Same step-back loop as above: i is decremented after each removal so adjacent Scalable
        // children are all removed.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof Scalable) {
                viewGroup.removeView(viewGroup.getChildAt(i));
                i--;
            }
        }
        viewGroup.removeView(brushCanvas);
        viewGroup.removeView((View) brushView);
        brushBitmap = null;
        brushMaskBitmap = null;
        brushDrawCanvas = null;
        maskDrawCanvas = null;
        brushCanvas = null;
        blankCanvas = null;
        brushCanvas = null;
        baseCanvas = null;
        brushView = null;
        TextView lasso = (TextView) findViewById(R.id.textViewBrushLasso);
        TextView pen = (TextView) findViewById(R.id.textViewBrushPen);
        // Both labels return to the regular font, clearing the bold that marks the active tool. A
        // font that fails to load is recorded with Crashlytics and shown through log, which also
        // dismisses any overlay.
        try {
            Typeface typeLasso = FontCache.loadTypeface("fonts/Montserrat_Regular.ttf", this);
            lasso.setTypeface(typeLasso);
            Typeface typePen = FontCache.loadTypeface("fonts/Montserrat_Regular.ttf", this);
            pen.setTypeface(typePen);
        } catch (AppException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            log(ex.getMessage());
        }
        b1.setVisibility(View.INVISIBLE);
        b2.setVisibility(View.INVISIBLE);
        b2.setOnClickListener(null);
        b1.setOnClickListener(null);
        brushMenu.setVisibility(View.GONE);
        ((Gallery) canvasState).limit = Integer.valueOf(0);
    }

    /**
     * Swaps the filter bar back for the bottom bar with a reset button in place of the filter
     * button. resetIndex snapshots the current index, which resetFilter later uses to cut the
     * history back, and the info popup with code 2 opens unless the post is hidden.
     */
    @Override
    public void showFilterReset() {
        View bottomBar = findViewById(R.id.menuBottom);
        View justYouBar = findViewById(R.id.menuJust);
        bottomBar.setVisibility(View.VISIBLE);
        justYouBar.setVisibility(View.GONE);
        View resetButton = findViewById(R.id.justYouFilterReset);
        View filterButton = findViewById(R.id.justYouFilter);
        View forwardButton = findViewById(R.id.forwardBtn);
        View rewindButton = findViewById(R.id.rewindBtn);
        View applyText = findViewById(R.id.applyText);
        rewindButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        resetButton.setVisibility(View.VISIBLE);
        View b1 = findViewById(R.id.applyBackBtn);
        View b2 = findViewById(R.id.applyApplyBtn);
        b1.setVisibility(View.INVISIBLE);
        b2.setVisibility(View.INVISIBLE);
        applyText.setVisibility(View.GONE);
        ((Gallery) canvasState).filterReset = Boolean.TRUE;
        ((Gallery) canvasState).resetIndex = ((Gallery) canvasState).index;
        updateHistoryButtons();
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
        if (!((Post) postContract).hidden) {
            showInfoDialog(Integer.valueOf(2));
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof SelectablePointView) {
                viewGroup.getChildAt(i).setVisibility(View.GONE);
            }
        }
        ((Gallery) canvasState).limit = Integer.valueOf(0);
    }

    /**
     * Runs after the reset is confirmed in the ResetFilterFragment: that fragment closes, box
     * views are shown, showFilterMenu reopens the filter tool, and the gallery rewinds to the
     * photo at resetIndex. resetIndex must be below uris.size(), or get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void resetFilter() {
        resetFilterFragment.close();
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof SelectablePointView) {
                viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
        showFilterMenu();
        Gallery gallery = (Gallery) canvasState;
        // coverUri is read before truncation because subList(0, resetIndex) excludes
        // resetIndex. Example: with 5 uris and resetIndex 2, coverUri becomes uris[2] and
        // the list keeps uris[0] and uris[1]. subList returns a view backed by the previous
        // list.
        gallery.coverUri = gallery.uris.get(gallery.resetIndex);
        gallery.index = gallery.resetIndex;
        // The server works on the photo shown again, with no box selected or removed.
        gallery.cursor = gallery.resetIndex;
        // Selection, history and the last result are cleared, filterReset is dropped and locked is
        // set, so onJustYouBtnClicked next opens the filter menu directly.
        gallery.indices.clear();
        ((CanvasPresenter) presenter).deselectRectangles();
        gallery.filterReset = Boolean.FALSE;
        gallery.locked = Boolean.TRUE;
        gallery.history = new ArrayList<>();
        gallery.historyIndex = 0;
        gallery.lastResult = null;
        gallery.visible = Boolean.TRUE;
        gallery.uris = gallery.uris.subList(0, gallery.resetIndex);
        CanvasPresenter temp = (CanvasPresenter) presenter;
        Uri photo = ((Gallery) canvasState).coverUri;
        ConstraintLayoutCanvasExtended empty = canvasContainer;
        // The presenter is sent the restored cover photo together with the container.
        temp.sendImage(this, photo, empty);
        View resetButton = findViewById(R.id.justYouFilterReset);
        findViewById(R.id.justYouFilter).setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.GONE);
    }

    /**
     * Slides the filter bar right by the parent's width over 500 ms while the bottom bar returns.
     * The buttons lose their listeners, box views are hidden, and GONE is applied to the bar after
     * 300 ms, about 60 percent of the way through the slide.
     */
    @Override
    public void slideOutFilterMenu() {
        View bottomBar = findViewById(R.id.menuBottom);
        int h = bottomBar.getHeight();
        View justYouBar = findViewById(R.id.menuJust);
        ViewGroup parent = (ConstraintLayout) justYouBar.getParent();
        bottomBar.setVisibility(View.VISIBLE);
        justYouBar.setX(0);
        justYouBar.animate().x(parent.getWidth()).setDuration(500).start();
        View b1 = findViewById(R.id.applyBackBtn);
        View b2 = findViewById(R.id.applyApplyBtn);
        b1.setVisibility(View.INVISIBLE);
        b2.setVisibility(View.INVISIBLE);
        b2.setOnClickListener((View.OnClickListener) null);
        b1.setOnClickListener((View.OnClickListener) null);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof SelectablePointView) {
                viewGroup.getChildAt(i).setVisibility(View.GONE);
            }
        }
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                justYouBar.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(r, 300);
    }

    /**
     * Share and download use the same popup factory: share passes yesAltListener, shareNoListener
     * and mode 0, download passes the download listeners and mode 1. The reference is kept so
     * shareImage or downloadImage can close it.
     */
    @Override
    public void onShareButtonClicked(View view) {
        popupFragment = launchListener.create(yesAltListener, shareNoListener, delayedTask, canvasState, 0);
        popupFragment.setRatingListener(ratingListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.canvasMain, popupFragment);
        transaction.commit();
        trackEvent("click_share", null);
    }

    /**
     * Also called by onRequestPermissionsResult once both storage permissions are granted, so the
     * popup opens right after the grant without a second tap.
     */
    public void onDownloadClicked(View view) {
        Boolean info = ((CanvasPresenter) presenter).checkStoragePermission(this);
        // The popup opens only with storage access; the click is tracked either way.
        if (info) {
            popupFragment = launchListener.create(downloadYesListener, downloadNoListener, delayedTask, canvasState, 1);
            popupFragment.setRatingListener(ratingListener);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.canvasMain, popupFragment);
            transaction.commit();
        }
        trackEvent("click_download", null);
    }

    @Override
    public void onGoProButtonClicked(View view) {
        ((CanvasPresenter) presenter).openManifesto(this);
    }

    public void onJustYouBtnClicked(View view) {
        trackEvent("click_filter", null);
        // With detection results but no items, showNoHuman runs; with items, the filter menu opens
        // and every box view is shown. Without results the work is marked dirty, a countdown
        // overlay opens, and the presenter starts detection on the container.
        if (((Gallery) canvasState).locked) {
            if (((Gallery) canvasState).items.size() == 0)
                showNoHuman();
            else {
                ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
                showFilterMenu();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i) instanceof SelectablePointView) {
                        viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Start detection and display the countdown
            ((Gallery) canvasState).dirty = Boolean.TRUE;
            Integer time = Integer.valueOf(12000);
            Integer type = Integer.valueOf(6);
            showCountdown(time, type);
            CanvasPresenter temp = (CanvasPresenter) presenter;
            ConstraintLayoutCanvasExtended empty = canvasContainer;
            temp.startDetection(empty);
        }
    }

    /**
     * Builds the reset confirmation by hand: the shared confirm listener from resetFilterParams
     * gets this activity as target, the cancel listener is built for this fragment, and the
     * fragment is kept so resetFilter can close it.
     */
    public void onJustYouResetBtnClicked(View view) {
        trackEvent("click_reset_filter", null);
        FragmentParams params = this.resetFilterParams;
        params.state.canvasView = this;
        ResetFilterFragment resetFragment = new ResetFilterFragment();
        resetFragment.setConfirmListener(params.state);
        resetFragment.setCancelListener(params.factory.create(resetFragment));
        resetFilterFragment = resetFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.canvasMain, resetFilterFragment);
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        trackEvent("go_to_background_canvas", null);
        // Once set, setItems and setBitmap persist their results instead of dismissing the
        // overlay, until onResume clears it.
        this.paused = Boolean.TRUE;
    }

    /**
     * The feedback popup opens only for an unpublished post whose count is at least 3: a count of
     * 2 shows nothing, 3 shows it. It goes through the presenter's view rather than this activity
     * directly.
     */
    public void maybeShowRating() {
        if (!((Post) this.postContract).published && ((Post) this.postContract).count.intValue() >= 3) {
            CanvasPresenter temp = (CanvasPresenter) presenter;
            temp.view.showFeedbackPopup();
        }
    }

    /**
     * The watermark is removed only when the gallery's visible flag is false; resetFilter sets it
     * back to true, after which the watermark stays shown.
     */
    public void hideWatermark() {
        if (!((Gallery) this.canvasState).visible) {
            View watermark = findViewById(R.id.watermark);
            watermark.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        boolean start = true;
        // The connectivity check chooses both the delayed selection below and whether the post is
        // loaded now.
        CanvasPresenter temp = (CanvasPresenter) presenter;
        Boolean info = temp.isConnectedTo(this);
        // When connected, rectangle selection starts after 600 ms if detection has not finished.
        // Offline, startPreview puts up the no-connection fragment instead.
        if (info)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PhotoCanvasPresenter model = (PhotoCanvasPresenter) ((CanvasPresenter) CanvasScreenActivity.this.presenter).model;
                    if (!((DetectionState) model.detectionState).isDone()) {
                        CanvasScreenActivity activity = CanvasScreenActivity.this;
                        ((CanvasPresenter) activity.presenter).selectRectangles();
                    }
                }
            }, 600);
        else
            startPreview();
        // Three outcomes: connected with no post starts a CanvasLoadTask on the thread pool; a
        // loaded, unflagged post opens the info popup with code 0; offline with no post does
        // nothing here, and stopPreview starts the load once a connection is found.
        boolean cr = postContract == null;
        if (cr && info) {
            AsyncTask task = (AsyncTask) new CanvasLoadTask(this);
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            task.executeOnExecutor(executor, null);
        } else if ((postContract != null) && !((Post) this.postContract).flagged) {
            showInfoDialog(Integer.valueOf(0));
        }
        // The presenter's task runs in every case, and super.onPostCreate is called last, after
        // this setup.
        CanvasPresenter temp2 = (CanvasPresenter) presenter;
        ConstraintLayoutCanvasExtended empty = canvasContainer;
        temp2.executeTask(this, (View) empty);
        super.onPostCreate(bundle);
    }

    /**
     * Offline path. If the presenter is not loading, dirty is cleared and the overlay dismissed;
     * the no-connection fragment is added either way and kept so stopPreview can close it.
     */
    @Override
    public void startPreview() {
        if (!((CanvasPresenter) presenter).isLoading()) {
            ((Gallery) canvasState).dirty = Boolean.FALSE;
            showProgressDismiss();
        }
        noConnectionFragment = noConnectionFactory.createTerms(toolListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.canvasMain, noConnectionFragment);
        transaction.commit();
    }

    /**
     * Opens a loading overlay with type 3 when the slot is empty; otherwise it relabels the
     * overlay already open.
     */
    @Override
    public void resetCanvas() {
        if (this.currentDialog == null) {
            this.currentDialog = this.countdownFactory.create(Integer.valueOf(0), Integer.valueOf(3));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mainLayout.getId(), currentDialog);
            transaction.commit();
        } else {
            setTitle("Loading");
        }
    }

    @Override
    public void prepareRewardedAd() {
        CanvasPresenter temp = (CanvasPresenter) presenter;
        temp.prepareRewardedAd(this);
    }

    /**
     * "Yes" on the watermark popup: the rewarded ad is shown if one is loaded, otherwise the share
     * or download goes on as "no" does.
     */
    @Override
    public void watchAdToRemoveWatermark() {
        ((CanvasPresenter) presenter).shareWith(this, delayedTask);
    }

    @Override
    public GalleryContract getToolSettings() {
        // Returns the gallery state object itself, so changes made through the result are changes
        // to this activity's state.
        return this.canvasState;
    }

    /**
     * Also reached from onBackPressed when nothing is dirty; commitAllowingStateLoss avoids
     * IllegalStateException if state was already saved.
     */
    public void onBackClicked(View view) {
        BackConfirmFragment backConfirm = backConfirmFactory.create(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(mainLayout.getId(), backConfirm);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Settings are saved after super.onStop, each time the activity stops, not only when it is
     * destroyed.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((CanvasPresenter) presenter).saveSettings();
    }

    @Override
    public void resetBrush() {
        // brushView exists only in brush mode, so outside it this does nothing.
        if (this.brushView != null)
            this.brushView.reset();
    }

    /**
     * INVISIBLE keeps the buttons' space, so the bar does not shift when history runs out at
     * either end.
     */
    @Override
    public void updateHistoryButtons() {
        if (((Gallery) canvasState).hasPrevious()) {
            findViewById(R.id.rewindBtn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rewindBtn).setVisibility(View.INVISIBLE);
        }
        if (((Gallery) canvasState).hasNext()) {
            findViewById(R.id.forwardBtn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.forwardBtn).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        trackEvent("closed_editor", null);
        PhotoCanvasPresenter model = (PhotoCanvasPresenter) ((CanvasPresenter) presenter).model;
        SharedPreferences.Editor editor = ((SessionSaver) model.sessionStore).preferences.edit();
        // The in-progress flag is cleared with commit, which writes synchronously, in the
        // preferences of the presenter model's session store.
        editor.putBoolean("IsCanvasInProgress", Boolean.FALSE);
        editor.commit();
    }

    public void onBrushMaskResetClicked(View view) {
        resetBrush();
    }

    public void onResetCollisionClicked(View view) {
        resetCollision();
    }

    /**
     * collisionView exists only between setBitmaps and closeCollisionMenu; the reset button is
     * hidden before the view is reset.
     */
    public void resetCollision() {
        hideCollisionReset();
        collisionView.reset();
    }

    public void onBrushResetClicked(View view) {
        CanvasPresenter temp = (CanvasPresenter) presenter;
        ConstraintLayoutCanvasExtended empty = canvasContainer;
        temp.selectBrush(empty);
    }

    /**
     * Stepping through brush results marks the work dirty, so back then opens the exit dialog;
     * onBrushPreviousClicked does the same.
     */
    public void onBrushNextClicked(View view) {
        ((Gallery) canvasState).dirty = Boolean.TRUE;
        CanvasPresenter temp = (CanvasPresenter) presenter;
        ConstraintLayoutCanvasExtended empty = canvasContainer;
        temp.nextBrush(empty);
    }

    public void onBrushPreviousClicked(View view) {
        ((Gallery) canvasState).dirty = Boolean.TRUE;
        CanvasPresenter temp = (CanvasPresenter) presenter;
        ConstraintLayoutCanvasExtended empty = canvasContainer;
        temp.previousBrush(empty);
    }

    /**
     * Swaps the brush view for the one canvasPairFactory builds while keeping zoom: scale and
     * center are read from the old view before it is dropped. The search starts at index 1,
     * skipping the lowest child. onBrushBtnClicked stacks blank, base, brush canvas and brush view
     * at 0 to 3, so adding the new view at 3 returns it to the same slot. brushView must be
     * non-null, so this works only in brush mode.
     */
    public void onLassoClicked(View view) {
        trackEvent("click_lasso", null);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
        Scalable scaleCanvas = null;
        for (int i = 1; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof Scalable) {
                scaleCanvas = (Scalable) viewGroup.getChildAt(i);
                break;
            }
        }
        viewGroup.removeView((View) brushView);
        float scale = brushView.getScale();
        float cx = brushView.getScaleCenterX();
        float cy = brushView.getScaleCenterY();
        brushView = null;
        brushView = canvasPairFactory.create(this, brushBitmap, brushMaskBitmap, brushDrawCanvas, maskDrawCanvas, this);
        brushView.setScale(scale);
        brushView.setScaleCenterX(cx);
        brushView.setScaleCenterY(cy);
        brushView.setCanvasExtended(scaleCanvas);
        brushView.setStrokeWidth(brushWidth);
        brushView.setScalableCanvas(brushCanvas);
        viewGroup.addView((View) brushView, 3);
        // Bold marks the active tool: lasso bold and pen regular here, the reverse in
        // onPenClicked.
        TextView lasso = (TextView) findViewById(R.id.textViewBrushLasso);
        TextView pen = (TextView) findViewById(R.id.textViewBrushPen);
        try {
            Typeface typeLasso = FontCache.loadTypeface("fonts/Montserrat_Bold.ttf", this);
            lasso.setTypeface(typeLasso);
            Typeface typePen = FontCache.loadTypeface("fonts/Montserrat_Regular.ttf", this);
            pen.setTypeface(typePen);
        } catch (AppException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            log(ex.getMessage());
        }
    }

    /**
     * Mirror of onLassoClicked using tripleCanvasFactory, with the same index 3 slot and the same
     * copied scale, center and stroke width.
     */
    public void onPenClicked(View view) {
        trackEvent("click_brush", null);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
        Scalable scaleCanvas = null;
        for (int i = 1; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof Scalable) {
                scaleCanvas = (Scalable) viewGroup.getChildAt(i);
                break;
            }
        }
        viewGroup.removeView((View) brushView);
        float scale = brushView.getScale();
        float cx = brushView.getScaleCenterX();
        float cy = brushView.getScaleCenterY();
        brushView = null;
        brushView = tripleCanvasFactory.create(this, brushBitmap, brushMaskBitmap, brushDrawCanvas, maskDrawCanvas, this);
        brushView.setScale(scale);
        brushView.setScaleCenterX(cx);
        brushView.setScaleCenterY(cy);
        brushView.setCanvasExtended(scaleCanvas);
        brushView.setStrokeWidth(brushWidth);
        brushView.setScalableCanvas(brushCanvas);
        viewGroup.addView((View) brushView, 3);
        TextView lasso = (TextView) findViewById(R.id.textViewBrushLasso);
        TextView pen = (TextView) findViewById(R.id.textViewBrushPen);
        try {
            Typeface typeLasso = FontCache.loadTypeface("fonts/Montserrat_Regular.ttf", this);
            lasso.setTypeface(typeLasso);
            Typeface typePen = FontCache.loadTypeface("fonts/Montserrat_Bold.ttf", this);
            pen.setTypeface(typePen);
        } catch (AppException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            log(ex.getMessage());
        }
    }

    public void onPredictClick(View view) {
        trackEvent("click_prediction", null);
        ((CanvasPresenter) presenter).selectRectangles();
    }

    public void onJustResetClick(View view) {
        trackEvent("click_reset_bboxes", null);
        ((CanvasPresenter) presenter).deselectRectangles();
    }

    /**
     * Slides the filter bar in from the parent's right edge to x 0 over 500 ms, sized to the
     * bottom bar's width and the parent's height, and wires apply to pickListener and back to
     * undoListener.
     */
    public void onJustYouBtnClickedHorizontal(View view) {
        View bottomBar = findViewById(R.id.menuBottom);
        int w = bottomBar.getWidth();
        View justYouBar = findViewById(R.id.menuJust);
        ConstraintLayout parent = (ConstraintLayout) justYouBar.getParent();
        justYouBar.setVisibility(View.VISIBLE);
        justYouBar.setMinimumWidth(w);
        ConstraintSet set = new ConstraintSet();
        set.constrainWidth(justYouBar.getId(), w);
        set.constrainHeight(justYouBar.getId(), parent.getHeight());
        set.applyTo(parent);
        parent.setConstraintSet(null);
        bottomBar.setVisibility(View.GONE);
        justYouBar.setX(parent.getWidth());
        justYouBar.animate().x(0).setDuration(500).start();
        View b1 = findViewById(R.id.applyBackBtn);
        View b0 = findViewById(R.id.applyText);
        View b2 = findViewById(R.id.applyApplyBtn);
        b0.setVisibility(View.INVISIBLE);
        b1.setVisibility(View.VISIBLE);
        b2.setVisibility(View.VISIBLE);
        b2.setOnClickListener(pickListener);
        b1.setOnClickListener(undoListener);

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
        int count = canvasContainer.getChildCount();
        // With more than two children in the container the box views are shown; with two or fewer,
        // setCount(500) opens an overlay if none is up and detection starts.
        if (count > 2)
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof SelectablePointView) {
                    viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        else {
            setCount(Integer.valueOf(500));
            CanvasPresenter temp = (CanvasPresenter) presenter;
            ConstraintLayoutCanvasExtended empty = canvasContainer;
            temp.startDetection(empty);
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {

                }
            };
            final Handler h = (new Handler());
            h.postDelayed(runnable, 1500);
        }
    }

    /**
     * Slides the brush bar in from mainLayout's right edge over 500 ms. The shift runs later from
     * the posted runnable, not during this click. If the first child sits at x 40, children at 40
     * and 200 move to 80 and 240.
     */
    public void onBrushBtnClickedHorizontal(View view) {
        View bottomBar = findViewById(R.id.menuBottom);
        int w = bottomBar.getWidth();
        ViewGroup brushBar = (ViewGroup) findViewById(R.id.menuBrush);
        brushBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        brushBar.setX(mainLayout.getWidth());
        brushBar.animate().x(0).setDuration(500).start();
        View b1 = findViewById(R.id.applyBackBtn);
        View b0 = findViewById(R.id.applyText);
        View b2 = findViewById(R.id.applyApplyBtn);
        b0.setVisibility(View.INVISIBLE);
        b1.setVisibility(View.VISIBLE);
        b2.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 18)
            mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Shift every child by the first child's x offset
                    float offset = brushBar.getChildAt(0).getX();
                    for (int i = 0; i < brushBar.getChildCount(); i++) {
                        float x = brushBar.getChildAt(i).getX();
                        brushBar.getChildAt(i).setX(x + offset);
                    }

                }
            });
    }

    /**
     * locked is set even though no items were found, so later taps in onJustYouBtnClicked come
     * straight back here while items is empty. If the presenter is loading, the overlay is
     * relabeled; otherwise dirty is cleared and the overlay dismissed, before the NoHumanFragment
     * is added.
     */
    @Override
    public void showNoHuman() {
        ((Gallery) canvasState).locked = Boolean.TRUE;
        if (((CanvasPresenter) presenter).isLoading()) {
            setTitle("Loading");
            setFlag(Boolean.TRUE);
        } else {
            ((Gallery) canvasState).dirty = Boolean.FALSE;
            showProgressDismiss();
        }
        final NoHumanFragment cameraFragment = cameraFactory.create();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.canvasMain, cameraFragment);
        transaction.commit();
    }

    /**
     * Needs the views setBitmaps built. Each addView at index 0 pushes earlier ones up, so the
     * container ends with blank at 0, image at 1, collidable at 2, mask at 3 and the collision
     * view at 4, beneath everything already there. The info popup with code 3 opens unless the
     * post is archived.
     */
    @Override
    public void setResultBitmap(Bitmap bitmap) {
        showCollisionMenu();
        collisionView.finish();
        canvasContainer.addView((View) collisionView, 0);
        canvasContainer.addView(scaleCanvas, 0);
        canvasContainer.addView((View) collidableCanvas, 0);
        canvasContainer.addView(imageCanvas, 0);
        canvasContainer.addView(blankCanvas, 0);
        if (!((Post) this.postContract).archived)
            showInfoDialog(Integer.valueOf(3));
    }

    /**
     * Widens the brush menu to the whole group and gives each of its three tools a quarter;
     * hideBrushReset narrows the menu to 75% and gives each tool a third. On a 1080 px group a
     * tool is 270 px when shown and about 270 px (0.3333 of 810) when hidden, so the tools keep
     * their size. Each clone restarts the same ConstraintSet from that layout's current
     * constraints.
     */
    @Override
    public void showBrushReset() {
        findViewById(R.id.brushResetBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.menuBrush);
        ConstraintLayout parent = (ConstraintLayout) findViewById(R.id.menuGroup);
        ConstraintSet set = new ConstraintSet();
        set.clone(parent);
        set.constrainPercentWidth(R.id.menuBrush, 1.0F);
        set.applyTo(parent);
        parent.setConstraintSet(null);

        ConstraintLayout button = (ConstraintLayout) findViewById(R.id.menuBrush);
        set.clone(button);
        set.constrainPercentWidth(R.id.brushPenBtn, 0.25F);
        set.constrainPercentWidth(R.id.brushLassoBtn, 0.25F);
        set.constrainPercentWidth(R.id.brushScale, 0.25F);
        set.applyTo(button);
        button.setConstraintSet(null);

        button = (ConstraintLayout) findViewById(R.id.brushPenWrap);
        set.clone(button);
        set.constrainPercentWidth(R.id.imageViewBrushPen, 0.5F);
        set.applyTo(button);
        button.setConstraintSet(null);

        button = (ConstraintLayout) findViewById(R.id.brushLassoWrap);
        set.clone(button);
        set.constrainPercentWidth(R.id.imageViewBrushLasso, 0.5F);
        set.applyTo(button);
        button.setConstraintSet(null);
    }

    @Override
    public void hideBrushReset() {
        findViewById(R.id.brushResetBtn).setVisibility(View.GONE);
        findViewById(R.id.menuBrush);
        ConstraintLayout parent = (ConstraintLayout) findViewById(R.id.menuGroup);
        ConstraintSet set = new ConstraintSet();
        set.clone(parent);
        set.constrainPercentWidth(R.id.menuBrush, 0.75F);
        set.applyTo(parent);
        parent.setConstraintSet(null);

        ConstraintLayout button = (ConstraintLayout) findViewById(R.id.menuBrush);
        set.clone(button);
        set.constrainPercentWidth(R.id.brushPenBtn, 0.3333F);
        set.constrainPercentWidth(R.id.brushLassoBtn, 0.3333F);
        set.constrainPercentWidth(R.id.brushScale, 0.3333F);
        set.applyTo(button);
        button.setConstraintSet(null);

        button = (ConstraintLayout) findViewById(R.id.brushPenWrap);
        set.clone(button);
        set.constrainPercentWidth(R.id.imageViewBrushPen, 0.5F);
        set.applyTo(button);
        button.setConstraintSet(null);

        button = (ConstraintLayout) findViewById(R.id.brushLassoWrap);
        set.clone(button);
        set.constrainPercentWidth(R.id.imageViewBrushLasso, 0.5F);
        set.applyTo(button);
        button.setConstraintSet(null);
    }

    /**
     * Marks the work dirty before the presenter runs detection, so back opens the exit dialog
     * while it is under way.
     */
    @Override
    public void applyFilter() {
        trackEvent("click_filter_apply", null);
        ((Gallery) canvasState).dirty = Boolean.TRUE;
        CanvasPresenter temp = (CanvasPresenter) presenter;
        ConstraintLayoutCanvasExtended empty = canvasContainer;
        temp.runDetection(empty);
    }

    @Override
    public void applyBrush() {
        trackEvent("click_patch_apply", null);
        // An empty mask only logs a second event; nothing is sent and dirty stays unchanged.
        // brushView must exist, so this is valid only in brush mode.
        if (!brushView.isEmpty()) {
            ((Gallery) canvasState).dirty = Boolean.TRUE;
            CanvasPresenter temp = (CanvasPresenter) presenter;
            ScalableCanvas brush = brushView;
            ConstraintLayoutCanvasExtended empty = canvasContainer;
            temp.inpaintFromView(brush, empty);
        } else {
            trackEvent("click_patch_apply_empty", null);
        }
    }

    /**
     * Enters brush mode with lasso as the starting tool, shown by its bold label, and sets limit
     * to 2.
     */
    public void onBrushBtnClicked(View view) {
        trackEvent("click_patch", null);
        View bottomBar = findViewById(R.id.menuBottom);
        int h = bottomBar.getHeight();
        ViewGroup brushBar = (ViewGroup) findViewById(R.id.menuBrush);
        brushBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        View b1 = findViewById(R.id.applyBackBtn);
        View b0 = findViewById(R.id.applyText);
        View b2 = findViewById(R.id.applyApplyBtn);
        View rewindButton = findViewById(R.id.rewindBtn);
        View forwardButton = findViewById(R.id.forwardBtn);
        View imageview = findViewById(R.id.imageViewI);
        imageview.setVisibility(View.GONE);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerCanvas);
        TextView lasso = (TextView) findViewById(R.id.textViewBrushLasso);
        try {
            Typeface typeLasso = FontCache.loadTypeface("fonts/Montserrat_Bold.ttf", this);
            lasso.setTypeface(typeLasso);
        } catch (AppException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            log(ex.getMessage());
        }
        // The seek bar shows the stored width before the new brush view is given the same value.
        SeekBar seekBar = (SeekBar) findViewById(R.id.brushSeekBarScale);
        seekBar.setProgress(brushWidth);
        int width0 = canvasContainer.getWidth();
        int height0 = canvasContainer.getHeight();
        // createCanvases must run first, because the brush view and blankCanvas are built from the
        // bitmaps it makes.
        createCanvases();
        brushView = canvasPairFactory.create(this, brushBitmap, brushMaskBitmap, brushDrawCanvas, maskDrawCanvas, this);
        brushView.setScalableCanvas(brushCanvas);
        // Each addView at index 0 goes under the previous one, ending with blank at 0, base at 1,
        // brush canvas at 2 and brush view at 3, the slot onLassoClicked and onPenClicked rely on.
        viewGroup.addView((View) brushView, 0);
        viewGroup.addView(brushCanvas, 0);
        baseCanvas = stickerFactory.create(this, ((BitmapDrawable) getCanvasView().getBackground()).getBitmap());
        viewGroup.addView(baseCanvas, 0);
        viewGroup.addView(blankCanvas, 0);
        brushView.setCanvasExtended(baseCanvas);
        brushView.setStrokeWidth(brushWidth);
        b0.setVisibility(View.GONE);
        b1.setVisibility(View.VISIBLE);
        b2.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
        // The two history buttons were just hidden; updateHistoryButtons shows each again if the
        // gallery has a previous or next step.
        updateHistoryButtons();
        b1.setOnClickListener(actionListener);
        b2.setOnClickListener(clickListener);
        ((Gallery) canvasState).limit = Integer.valueOf(2);
    }

    /**
     * Sends the photo bitmap and the collidable bitmap to the presenter's inpainting; both views
     * exist only in collision mode.
     */
    @Override
    public void applyCollision() {
        Bitmap camera = imageCanvas.getBitmap();
        Bitmap points = collidableCanvas.getBitmap();
        CanvasPresenter temp = (CanvasPresenter) presenter;
        temp.startInpaint(camera, points);
    }

    @Override
    public void showCollisionReset() {
        View undoButton = findViewById(R.id.collisionResetBtn);
        undoButton.setVisibility(View.VISIBLE);
    }

    /**
     * The width is stored even without a brush view, so the next one built uses it.
     */
    @Override
    public void setBrushWidth(int width) {
        brushWidth = width;
        if (brushView != null)
            brushView.setStrokeWidth(width);
    }

    /**
     * Unlike the brush width, this width is not stored; a collision view later built by setBitmaps
     * starts at STARTING_BRUSH_WIDTH again.
     */
    @Override
    public void setCollisionWidth(int width) {
        BackgroundCanvas collision = collisionView;
        if (collision != null) {
            collision.setStrokeWidth(width);
        }
    }

    /**
     * baseCanvas exists only in brush mode, so a preview arriving at other times is ignored.
     */
    @Override
    public void setPreviewBitmap(Bitmap bitmap) {
        BitmapCanvasView base = baseCanvas;
        if (base != null) {
            base.setBackgroundScale(bitmap);
            baseCanvas.invalidate();
        }
    }

    /**
     * Builds the collision views without adding them; setResultBitmap stacks them. The drawing
     * bitmap matches the image size, the mask backs both the collision view and scaleCanvas, and
     * the blank canvas is a white bitmap of the same size.
     */
    @Override
    public void setBitmaps(Bitmap background, Bitmap image, Bitmap mask) {
        collisionBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        collisionDrawCanvas = new Canvas(collisionBitmap);
        collisionView = dualBitmapFactory.create(this, collisionBitmap, mask, collisionDrawCanvas, this);
        collidableCanvas = bitmapItemFactory.create(this, background);
        imageCanvas = stickerFactory.create(this, image);
        Bitmap empty = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        empty.eraseColor(Color.WHITE);
        blankCanvas = stickerFactory.create(this, empty);
        scaleCanvas = stickerFactory.create(this, mask);
        collisionView.setBackgroundCollisionView(collidableCanvas);
        collisionView.setCanvasExtended(imageCanvas);
        collisionView.setScalableCanvas(scaleCanvas);
        collisionView.setStrokeWidth(STARTING_BRUSH_WIDTH);
    }

    /**
     * Places one box view per item, from the last item to the first, turning each fraction into
     * pixels. On a 1080 by 1440 container an item with left 0.25, top 0.1, width 0.5 and height
     * 0.3 becomes x 270, y 144, width 540 and height 432. locked is then set, marking detection
     * results as present.
     */
    @Override
    public void setItems(List<RankedItem> objects) {
        Float height = new Float(canvasContainer.getHeight());
        Float width = new Float(canvasContainer.getWidth());
        int i = objects.size();
        while (--i >= 0) {
            ScoredItem item = (ScoredItem) objects.get(i);
            ConstraintLayoutCanvasExtended container = canvasContainer;
            Integer pos = item.position;
            float x0 = Math.round(width.floatValue() * item.left);
            float y0 = Math.round(height.floatValue() * item.top);
            Integer w0 = Math.round(width.floatValue() * item.width);
            container.addObjectView(this, pos, x0, y0, w0, Integer.valueOf(Math.round(height.floatValue() * item.height)));
        }
        ((Gallery) canvasState).locked = Boolean.TRUE;
        // While the presenter is still loading, the overlay is relabeled instead of dismissed.
        if (((CanvasPresenter) presenter).isLoading()) {
            setTitle("Loading");
            setFlag(Boolean.TRUE);
        } else {
            ((Gallery) canvasState).dirty = Boolean.FALSE;
            // In the foreground, the overlay is dismissed. While paused,
            // the detection state is persisted instead, so the overlay stays up.
            if (!isPaused()) {
                showProgressDismiss();
            } else {
                // Persist the detection state while the activity is in the background
                PhotoCanvasPresenter model = (PhotoCanvasPresenter) ((CanvasPresenter) presenter).model;
                SessionSaver session = (SessionSaver) model.sessionStore;
                GalleryContract state = model.photoHolder.gallery;
                SharedPreferences.Editor editor = session.preferences.edit();
                Gallery gallery = (Gallery) state;
                // Stores the box count and, for each index j, five entries brush_history_j_ID, _X,
                // _Y, _width and _height, then the session key and two flags; commit writes them
                // synchronously. The gallery read here is the one held by the presenter's model.
                editor.putInt("detection_objects_size", gallery.items.size());
                if (gallery.items.size() > 0) {
                    List<RankedItem> items = gallery.items;
                    for (int j = 0; j < items.size(); j++) {
                        editor.putInt("brush_history_" + j + "_ID", ((ScoredItem) gallery.items.get(j)).position);
                        editor.putFloat("brush_history_" + j + "_X", ((ScoredItem) gallery.items.get(j)).left);
                        editor.putFloat("brush_history_" + j + "_Y", ((ScoredItem) gallery.items.get(j)).top);
                        editor.putFloat("brush_history_" + j + "_width", ((ScoredItem) gallery.items.get(j)).width);
                        editor.putFloat("brush_history_" + j + "_height", ((ScoredItem) gallery.items.get(j)).height);
                    }
                }
                editor.putString("SessionKey", gallery.sessionKey);
                editor.putBoolean("IsDetectionDone", gallery.locked);
                editor.putBoolean("IsCanvasProcessing", gallery.dirty);
                editor.commit();
            }
        }
    }

    /**
     * Same loading and paused split as setItems, storing the core-process flag and current photo
     * instead of boxes.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        if (((CanvasPresenter) presenter).isLoading()) {
            setTitle("Loading");
            setFlag(Boolean.TRUE);
        } else {
            ((Gallery) canvasState).dirty = Boolean.FALSE;
            if (!isPaused()) {
                showProgressDismiss();
            } else {
                PhotoCanvasPresenter model = (PhotoCanvasPresenter) ((CanvasPresenter) presenter).model;
                SessionSaver session = (SessionSaver) model.sessionStore;
                GalleryContract state = model.photoHolder.gallery;
                SharedPreferences.Editor editor = session.preferences.edit();
                Gallery gallery = (Gallery) state;
                // dirty was just set to FALSE: the core process is stored as done, not processing.
                editor.putBoolean("IsCoreProcessDone", !gallery.dirty);
                Uri photo = gallery.coverUri;
                // CurrentPhoto is written only when there is a cover photo; otherwise any earlier
                // stored value is left unchanged.
                if (photo != null) {
                    editor.putString("CurrentPhoto", photo.toString());
                }
                editor.putBoolean("IsCanvasProcessing", gallery.dirty);
                editor.commit();
            }
        }
        // The background is replaced in every branch, after the overlay handling.
        mainLayout.updateBackground(canvasContainer, bitmap);
    }

    /**
     * The confirmation closes after 600 ms, and maybeShowRating then may show the feedback popup.
     */
    @Override
    public void showDownloadConfirmation() {
        OkDownloadFragment confirmation = confirmationFactory.create();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(mainLayout.getId(), confirmation);
        transaction.commit();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                confirmation.close();
                CanvasScreenActivity.this.maybeShowRating();
            }
        }, 600L);
    }

    /**
     * Request code 2 is the only one that also checks for the feedback popup; for every request
     * code the presenter receives the result along with mainLayout's first child.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean f0 = requestCode == 2;
        if (f0) {
            super.onActivityResult(requestCode, resultCode, data);
            maybeShowRating();
        }
        CanvasPresenter temp = (CanvasPresenter) presenter;
        View result = mainLayout.getChildAt(0);
        temp.onActivityResult(requestCode, resultCode, data, this, result);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The download popup reopens only when both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE
     * were granted in this one result; with only write granted nothing happens. Both SDK branches
     * apply the same test.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        boolean f1 = false;
        boolean f2 = false;
        for (int i = 0; i < permissions.length; i++)
        {
            String permission = permissions[i];
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 23) {
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE") && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    f1 = true;
                if (permission.equals("android.permission.READ_EXTERNAL_STORAGE") && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    f2 = true;
            } else {
                if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE") && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    f1 = true;
                if (permission.equals("android.permission.READ_EXTERNAL_STORAGE") && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    f2 = true;
            }
        }
        if (f1 && f2)
            onDownloadClicked((View) canvasContainer);
    }
}
