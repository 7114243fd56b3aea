/*
 * Passes rating changes the user makes to the activity as whole stars, ignoring changes made in
 * code.
 */
package app.canvas.listeners;

import android.widget.RatingBar;

import com.lorvorix.views.activities.CanvasScreenActivity;

public class RatingListener implements RatingBar.OnRatingBarChangeListener {
    public CanvasScreenActivity activity;

    @Override
    public void onRatingChanged(RatingBar ratingBar, float f, boolean z) {
        if (z) {
            // The cast truncates, so 3.5 becomes 3.
            this.activity.setPhotoRating(Integer.valueOf((int) f));
        }
    }
}
