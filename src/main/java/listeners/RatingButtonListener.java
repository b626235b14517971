/*
 * Holds the fragment and dismisses it on any click.
 */
package listeners;

import android.view.View;

import com.lorrarex.ui.fragment.RatingFragment;

/**
 * RatingFragment's cancel button: closes the dialog.
 */
public final class RatingButtonListener implements View.OnClickListener {

    private final RatingFragment fragment;

    public RatingButtonListener(RatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
