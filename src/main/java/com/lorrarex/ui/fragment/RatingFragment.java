/*
 * Shows a rating dialog whose rating bar switches the main button between a rate-us and a
 * send-feedback label, each with a matching hint. onCreateView builds the binding by hand.
 * onViewCreated sets a starting rating of 5, registers the fragment as the rating listener and
 * applies the current rating once, so the label and hint match from the start. onCreateDialog
 * removes the window's title and background. The shared binding field must be set before
 * onViewCreated or any rating change runs.
 */
package com.lorrarex.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.lorrarex.R;
import com.lorrarex.utils.view.EmotionRatingBar;


import listeners.FeedbackButtonListener;
import listeners.RatingButtonListener;

import kotlin.jvm.internal.Intrinsics;

import com.lorrarex.databinding.FragmentRatingBinding;

public final class RatingFragment extends DialogFragment implements EmotionRatingBar.OnRatingChangeListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onCreateView; onViewCreated and onRatingChanged assert it is non-null before use.
     */
    public FragmentRatingBinding binding;

    public RatingFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Not attached here, because the fragment adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_rating, container, false);
        // id holds the last id looked up, so the exception below names the first view that is
        // missing.
        int id = R.id.buttonCancel;
        MaterialButton buttonCancel = (MaterialButton) rootView.findViewById(id);
        if (buttonCancel != null) {
            id = R.id.buttonOkay;
            MaterialButton buttonOkay = (MaterialButton) rootView.findViewById(id);
            if (buttonOkay != null) {
                id = R.id.ratingBar;
                EmotionRatingBar ratingBar = (EmotionRatingBar) rootView.findViewById(id);
                if (ratingBar != null) {
                    id = R.id.textViewRatingHint;
                    AppCompatTextView textViewRatingHint = (AppCompatTextView) rootView.findViewById(id);
                    if (textViewRatingHint != null) {
                        id = R.id.title;
                        AppCompatTextView title = (AppCompatTextView) rootView.findViewById(id);
                        if (title != null) {
                            // The layout's root must be a RelativeLayout, or this cast throws.
                            binding = new FragmentRatingBinding(((RelativeLayout) rootView), buttonCancel, buttonOkay, ratingBar, textViewRatingHint, title);
                            RelativeLayout root = (RelativeLayout) rootView;
                            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                            return root;
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        FragmentRatingBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ((EmotionRatingBar) binding.ratingBar).setRating(5);
        ((EmotionRatingBar) binding.ratingBar).setOnRatingBarChangeListener(((EmotionRatingBar.OnRatingChangeListener) this));
        // The rating is read back and applied by hand, so the button and hint match the starting
        // value whether or not setRating notified the listener.
        int rating = ((EmotionRatingBar) binding.ratingBar).getRating();
        this.onRatingChanged(binding.ratingBar, rating);
        ((MaterialButton) binding.buttonCancel).setOnClickListener(new RatingButtonListener(this));
        ((MaterialButton) binding.buttonOkay).setOnClickListener(new FeedbackButtonListener(this));
    }

    @Override
    public void onRatingChanged(EmotionRatingBar ratingBar, int rating) {
        FragmentRatingBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // Ratings of 3 and above offer rating the app, and lower ones offer feedback; the default
        // of 5 shows the rate-us label, while 2 shows send-feedback.
        if (rating >= 3) {
            ((MaterialButton) binding.buttonOkay).setText(R.string.rate_us);
            binding.textViewRatingHint.setText(this.getString(R.string.rating_hint_play_store));
        } else {
            ((MaterialButton) binding.buttonOkay).setText(R.string.send_feedback);
            binding.textViewRatingHint.setText(this.getString(R.string.rating_hint_feedback));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // The feature must be requested before the dialog's content is set, which is why it
            // happens here rather than in onViewCreated.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // Only the layout's own background shows around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
