/*
 * Reads the rating bar through the fragment's binding at click time and branches on its value.
 * Every value except 0 ends by dismissing the fragment.
 */
package listeners;

import android.content.Context;
import android.view.View;

import com.lorrarex.ui.fragment.RatingFragment;
import com.lorrarex.utils.extensions.ActivityUtils;
import com.lorrarex.utils.extensions.Analytics;
import com.lorrarex.utils.extensions.AnalyticsEvent;
import com.lorrarex.utils.extensions.AppUtilsKt;

/**
 * RatingFragment's okay button, as RatingDialogFragment's: 0 does nothing, 3 or more logs rate_us and
 * opens the store, 1-2 sends feedback; then the dialog closes.
 */
public final class FeedbackButtonListener implements View.OnClickListener {

    private final RatingFragment fragment;

    public FeedbackButtonListener(RatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int rating = fragment.binding.ratingBar.getRating();
        // With no step chosen, the dialog stays open so the user can still pick one.
        if (rating == 0) {
            return;
        }
        Context context = fragment.getContext();
        if (rating >= 3) {
            // This is logged before the context check, so the event is recorded even when the
            // fragment has no context and nothing opens.
            Analytics.logEvent(fragment, AnalyticsEvent.RATE_US, null);
            if (context != null) {
                ActivityUtils.openPlayStore(context);
            }
        } else if (context != null) {
            AppUtilsKt.sendFeedback(context);
        }
        // Reached even when the context was null and nothing was opened.
        fragment.dismiss();
    }
}
