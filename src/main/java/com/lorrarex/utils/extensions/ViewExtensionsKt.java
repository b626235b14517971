/*
 * Small View helpers. show, hide, showIf and hideIf map a boolean to VISIBLE or GONE. onNextLayout
 * runs a callback once on the next layout change. circularReveal animates a view in while painting
 * it, and optionally the host's navigation bar, with a colour. inflate inflates a layout using a
 * parent's context and layout params without attaching it.
 */
package com.lorrarex.utils.extensions;

import android.animation.Animator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewExtensionsKt {

	public static final void hideIf(View view, boolean condition) {
		Intrinsics.checkParameterIsNotNull(view, "$this$hideIf");
		// Delegates with the flag inverted: hideIf(v, true) becomes showIf(v, false) and then
		// hide, giving GONE.
		showIf(view, !condition);
	}

	public static final void showIf(View view, boolean condition) {
		Intrinsics.checkParameterIsNotNull(view, "$this$showIf");
		if (condition)
			show(view);
		else
			hide(view);
	}

	public static final void hide(View receiver) {
		Intrinsics.checkParameterIsNotNull(receiver, "$this$hide");
		// GONE also removes the view from layout, unlike INVISIBLE.
		receiver.setVisibility(View.GONE);
	}

	public static final void onNextLayout(final View target, final Function1<? super View, Unit> onLayoutChange) {
		Intrinsics.checkParameterIsNotNull(target, "$this$onLayoutChange");
		Intrinsics.checkParameterIsNotNull(onLayoutChange, "onLayoutChange");

		target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

				Intrinsics.checkParameterIsNotNull(view, "view");
				// The listener removes itself before invoking, so the callback runs once even if
				// it triggers another layout.
				target.removeOnLayoutChangeListener(this);
				onLayoutChange.invoke(view);
			}
		});
	}

	public static final void show(View receiver) {
		Intrinsics.checkParameterIsNotNull(receiver, "$this$show");
		receiver.setVisibility(View.VISIBLE);
	}

	public static final void circularReveal(final View view,
											final androidx.appcompat.app.AppCompatActivity host,
											final int color) {
		Intrinsics.checkParameterIsNotNull(view, "$this$createCircularReveal");
		// A colour of 0, Color.TRANSPARENT, skips the animation and leaves the view untouched.
		if (color == 0) return;

		// Example: a 1080×1920 view reveals from x = 540 at its top with end radius 1920.
		int radius = Math.max(view.getWidth(), view.getHeight());
		// create the animator for this view (the start radius is zero)
		Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getTop(), 0f, radius);

		circularReveal.setDuration(600);
		circularReveal.setStartDelay(200);
		circularReveal.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				Intrinsics.checkParameterIsNotNull(animation, "animation");
				// With no host, or a host without a window, only the view's background changes.
				if (host != null) {
					Window window = host.getWindow();
					if (window != null)
						window.setNavigationBarColor(color);
				}
				// The background is set when the animation starts so the growing circle shows the
				// new colour.
				view.setBackgroundColor(color);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Intrinsics.checkParameterIsNotNull(animation, "animation");
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				Intrinsics.checkParameterIsNotNull(animation, "animation");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				Intrinsics.checkParameterIsNotNull(animation, "animation");
			}
		});

		circularReveal.start();

	}

	/**
	 * A null parent throws NullPointerException. With attachToRoot false, the returned view is the
	 * inflated root carrying the parent's layout params, and the caller must add it.
	 */
	public static final View inflate(ViewGroup parent, int layoutRes) {
		if (parent == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		return LayoutInflater.from(parent.getContext())
			.inflate(layoutRes, parent, false);
	}

}
