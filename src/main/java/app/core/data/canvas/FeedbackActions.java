/*
 * Both feedback presenters reach connectivity, analytics and the server through this one holder:
 * the canvas FeedbackPresenter copies its starter, navigator and analytics fields, and the core
 * FeedbackPresenter calls its methods.
 */
package app.core.data.canvas;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

import app.contract.ActivityNavigator;
import app.contract.PurchaseHandler;
import app.contract.ResultEvent;
import app.contract.TutorialState;
import app.net.ResponseCallback;
import app.photo.BillingAdManager;
import app.photo.UploadPresenter;

/**
 * What the feedback screen and the rating popup do: log events, check the connection, and send a
 * feedback text to the photo server (POST /v1/feedback).
 */
public class FeedbackActions {
    public PurchaseHandler starter;
    public TutorialState navigator;
    public ActivityNavigator analytics;
    public ResultEvent uploads;

    public FeedbackActions(PurchaseHandler starter, TutorialState navigator, ActivityNavigator analytics, ResultEvent uploads) {
        this.starter = starter;
        this.navigator = navigator;
        this.analytics = analytics;
        this.uploads = uploads;
    }

    /**
     * Works only when analytics is a BillingAdManager; otherwise the cast throws
     * ClassCastException.
     */
    public void logEvent(String name, Bundle params) {
        ((BillingAdManager) analytics).analytics.logEvent(name, params);
    }

    public Boolean isConnected(Activity activity) throws Exception {
        return starter.isInternetConnected(activity);
    }

    public void sendFeedback(Integer type, String text, ResponseCallback callback) throws Exception {
        // The body has the keys type and text, for example type 2 and text "hi"; a null text
        // leaves its key out, since JSONObject.put with null removes it. The request goes through
        // uploads, which must be an UploadPresenter, with runsInParallel true.
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("text", text);
        ((UploadPresenter) uploads).executeRequest(true, callback, body.toString(),
                UploadPresenter.server() + "/v1/feedback", "POST", "Content-Type:application/json");
    }
}
