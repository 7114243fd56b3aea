/*
 * Shows a result image. onCreate passes resultId to the result presenter, and when a bitmap
 * arrives through onBitmapReady, the progress bar is removed and the image goes onto the
 * responseImage view.
 */
package com.lorvorix.views.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.canvas.presenter.UploadCallback;
import app.photo.ImageProcessor;
import app.view.factory.DialogFactory;
import ui.callbacks.BitmapListener;

import com.lorvorix.R;

public class ResultScreenActivity extends FragmentActivity implements BitmapListener {

    public Integer resultId;

    public DialogFactory fragmentFactory;

    public UploadCallback resultPresenter;

    /**
     * Messages are dropped here: this form has an empty body, and both shorter forms forward to
     * it.
     */
    @Override public void log(String message, String title, String description)
    {

    }

    @Override public void log(String message) { log(message, null, null); }

    @Override public void log(String message, String cause) { log(message, cause, null); }


    @Override public void onBitmapReady(Bitmap bitmap)
    {
        View progress = (View) findViewById(R.id.progressBarResult);
        ViewGroup layout = (ViewGroup) findViewById(R.id.activity_result_id);

        ImageView photoBox = (ImageView) findViewById(R.id.responseImage);
        // The progress bar is taken out of the root layout first; then the image processor puts
        // the bitmap on photoBox.
        layout.removeView(progress);
        ((ImageProcessor)resultPresenter.controller.imageProcessor).setViewBackground(this, bitmap, photoBox);
    }

    public void loadResult()
    { resultPresenter.removeUpload(resultId); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dagger.android.AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // loadResult runs after setContentView, so the views that onBitmapReady looks up already
        // exist.
        loadResult();
    }

}
