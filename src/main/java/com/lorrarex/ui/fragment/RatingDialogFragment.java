/*
 * Shows a rating dialog with an emotion rating bar that starts at 5. Each rating change relabels
 * the OK button and the hint: at 3 or more they point to the Play Store, below 3 they point to
 * feedback. OK then applies the same threshold, either logging RATE_US and opening the Play Store
 * or starting feedback, and closes the dialog. A rating of 0 does nothing. onRatingChanged and the
 * OK handler each compare with 3, so that threshold has to change in both places together. Views
 * are cached by id and dropped when the view is destroyed.
 */
package com.lorrarex.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.lorrarex.R;
import com.lorrarex.utils.extensions.ActivityUtils;
import com.lorrarex.utils.extensions.Analytics;
import com.lorrarex.utils.extensions.AnalyticsEvent;
import com.lorrarex.utils.extensions.AppUtilsKt;
import com.lorrarex.utils.view.EmotionRatingBar;

import java.util.HashMap;

public final class RatingDialogFragment extends DialogFragment implements EmotionRatingBar.OnRatingChangeListener {
    
    /**
     * Entry point for creating the dialog through newInstance.
     */
    public static final Companion companion = new Companion();
    private HashMap viewCache;
    
    public static final class Companion {
        
        private Companion() {
        }
        
        /**
         * Attaches an empty arguments bundle, so getArguments is non-null even though no values
         * are passed.
         */
        public final RatingDialogFragment newInstance() {
            Bundle bundle = new Bundle();
            RatingDialogFragment ratingDialogFragment = new RatingDialogFragment();
            ratingDialogFragment.setArguments(bundle);
            return ratingDialogFragment;
        }
    }
    
    @Override    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated with the given container as its root.
        return layoutInflater.inflate(R.layout.fragment_rating, viewGroup);
    }
    
    @Override    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        if (window != null) {
            // A window feature has to be requested before any content is added, which is why this
            // happens when the dialog is created and not once its view exists.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
    
    @Override    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        EmotionRatingBar ratingBar = (EmotionRatingBar) findViewCached(R.id.ratingBar);
        // The default rating is 5, so the first labels point to the Play Store.
        ratingBar.setRating(5);
        ratingBar.setOnRatingBarChangeListener(this);
        // Calling the listener directly sets the button text and hint for the starting rating,
        // whether or not setRating notifies the listener.
        onRatingChanged(ratingBar, ratingBar.getRating());
        ((MaterialButton) findViewCached(R.id.buttonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Closes the dialog.
                RatingDialogFragment.this.dismiss();
            }
        });
        ((MaterialButton) findViewCached(R.id.buttonOkay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reads the rating when the button is tapped, so it matches what the user last
                // chose.
                EmotionRatingBar bar = (EmotionRatingBar) RatingDialogFragment.this.findViewCached(R.id.ratingBar);
                int rating = bar.getRating();
                // At 0 the tap is ignored and the dialog stays open.
                if (rating == 0) {
                    return;
                }
                // For example, rating 3 logs RATE_US and opens the Play Store, while rating 2
                // starts feedback and logs no event. With no Context, neither action runs but the
                // dialog still closes.
                if (rating >= 3) {
                    Analytics.logEvent(RatingDialogFragment.this, AnalyticsEvent.RATE_US, null);
                    Context context = RatingDialogFragment.this.getContext();
                    if (context != null) {
                        ActivityUtils.openPlayStore(context);
                    }
                } else {
                    Context context = RatingDialogFragment.this.getContext();
                    if (context != null) {
                        AppUtilsKt.sendFeedback(context);
                    }
                }
                // Closes the dialog.
                RatingDialogFragment.this.dismiss();
            }
        });
    }
    
    /**
     * Uses the same threshold of 3 as the OK handler, so the labels always describe what OK will
     * do.
     */
    @Override    public void onRatingChanged(EmotionRatingBar emotionRatingBar, int rating) {
        if (rating >= 3) {
            ((MaterialButton) findViewCached(R.id.buttonOkay)).setText(R.string.rate_us);
            TextView ratingHint = (AppCompatTextView) findViewCached(R.id.textViewRatingHint);
            ratingHint.setText(getString(R.string.rating_hint_play_store));
            return;
        }
        ((MaterialButton) findViewCached(R.id.buttonOkay)).setText(R.string.send_feedback);
        TextView ratingHint = (AppCompatTextView) findViewCached(R.id.textViewRatingHint);
        ratingHint.setText(getString(R.string.rating_hint_feedback));
    }
    
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    /**
     * Views are cached by id. It returns null before the view exists, and a cached null counts as
     * a miss and is looked up again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    @Override    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached views so they don't outlive the destroyed view.
        clearViewCache();
    }
}
