/*
 * Builds and shows Material Snackbars on an Activity's content view, with colorPrimary text on a
 * white background. Resource-id variants resolve the string and delegate to the string variants.
 * The mask overloads swap in LENGTH_LONG when bit 2 is set. Action listeners are wrapped in
 * ClickListenerAdapter. showSignInSnackbar adds a sign-in action that opens LoginActivity through
 * its companion.
 */
package com.lorrarex.utils.extensions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.lorrarex.ui.activity.LoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SnackbarExtensionsKt {
	public static final void setActionFromResource(Snackbar snackbar, int actionRes,
												   Integer textColor, Function1<? super View, Unit> listener) {
		Intrinsics.checkParameterIsNotNull(snackbar, "$this$action");
		Intrinsics.checkParameterIsNotNull(listener, "listener");

		View view = snackbar.getView();
		Intrinsics.checkExpressionValueIsNotNull(view, "view");
		// The action text is resolved through the Snackbar view's resources.
		String actionText = view.getResources().getString(actionRes);
		Intrinsics.checkExpressionValueIsNotNull(actionText, "view.resources.getString(actionRes)");
		setAction(snackbar, actionText, textColor, listener);
	}

	public static final void setAction(Snackbar snackbar, String action,
									   Integer textColor, Function1<? super View, Unit> listener) {
		Intrinsics.checkParameterIsNotNull(snackbar, "$this$action");
		Intrinsics.checkParameterIsNotNull(action, "action");
		Intrinsics.checkParameterIsNotNull(listener, "listener");

		// The adapter turns the function into an OnClickListener that passes the clicked view
		// through.
		snackbar.setAction(action, new ClickListenerAdapter(listener));
		// A null textColor keeps the Snackbar's default action colour.
		if (textColor != null) {
			snackbar.setActionTextColor(textColor);
		}

	}

	/**
	 * A value of 2 in mask marks length as omitted, and it then becomes
	 * Snackbar.LENGTH_LONG. marker plays no part.
	 */
	public static void showSnackbarRes(Activity activity, int messageRes, int length, int mask, Object marker) {
		// Example: mask 3 has bit 2 set, so a passed LENGTH_SHORT becomes LENGTH_LONG, while mask
		// 1 keeps the given length.
		if ((mask & 2) != 0) {
			length = Snackbar.LENGTH_LONG;
		}
		showSnackbarRes(activity, messageRes, length);
	}

	public static final void showSnackbarRes(Activity activity, int messageRes, int length) {
		Intrinsics.checkParameterIsNotNull(activity, "$this$snack");
		// An unknown resource id makes getString throw Resources.NotFoundException before anything
		// is shown.
		String message = activity.getString(messageRes);
		Intrinsics.checkExpressionValueIsNotNull(message, "getString(messageRes)");
		showSnackbar(activity, message, length);
	}

	/**
	 * Same defaulting as showSnackbarRes: with the 2 value set in mask, length becomes
	 * LENGTH_LONG.
	 */
	public static void showSnackbar(Activity activity, String message, int length, int mask, Object marker) {
		if ((mask & 2) != 0) {
			length = Snackbar.LENGTH_LONG;
		}
		showSnackbar(activity, message, length);
	}

	public static final void showSnackbar(Activity activity, String message, int length) {
		Intrinsics.checkParameterIsNotNull(activity, "$this$snack");
		Intrinsics.checkParameterIsNotNull(message, "message");

		// Snackbar.make starts from the content root and walks up from it to find a parent to
		// attach to.
		View view = activity.findViewById(android.R.id.content);
		Intrinsics.checkExpressionValueIsNotNull(view, "view");
		Snackbar snackbar = Snackbar.make(view, message, length);
		Intrinsics.checkExpressionValueIsNotNull(snackbar, "Snackbar.make(this, message, length)");

		// Colours are read through the Snackbar's context so they follow its theme.
		snackbar.setTextColor(androidx.core.content.ContextCompat.getColor(snackbar.getContext(), com.lorrarex.R.color.colorPrimary));
		View snackbarView = snackbar.getView();
		// Setting a colour on the Snackbar's root view replaces its default background.
		snackbarView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(snackbar.getContext(), com.lorrarex.R.color.white));

		snackbar.show();
	}

	/**
	 * Repeats showSnackbar's styling instead of calling it, because the Snackbar instance is
	 * needed to add the action before show.
	 */
	public static final void showSignInSnackbar(Activity activity, int messageRes) {
		Intrinsics.checkParameterIsNotNull(activity, "$this$snackSignIn");
		final View view = activity.findViewById(android.R.id.content);
		Intrinsics.checkExpressionValueIsNotNull(view, "view");
		String message = view.getResources().getString(messageRes);
		Intrinsics.checkExpressionValueIsNotNull(message, "resources.getString(messageRes)");

		// LENGTH_LONG, the same default showSnackbar uses.
		final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
		Intrinsics.checkExpressionValueIsNotNull(snackbar, "Snackbar.make(this, message, length)");

		snackbar.setTextColor(androidx.core.content.ContextCompat.getColor(snackbar.getContext(), com.lorrarex.R.color.colorPrimary));
		View snackbarView = snackbar.getView();
		snackbarView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(snackbar.getContext(), com.lorrarex.R.color.white));

		// The action label comes from R.string.sign_in and is coloured with colorAccent.
		setActionFromResource(snackbar, com.lorrarex.R.string.sign_in,
			androidx.core.content.ContextCompat.getColor(snackbar.getContext(), com.lorrarex.R.color.colorAccent),
			new Function1() {
				public final void onSignInClicked(View it) {
					Intrinsics.checkParameterIsNotNull(it, "it");
					LoginActivity.Companion companion = LoginActivity.companion;
					// The captured Snackbar's context is used to launch the login screen.
					Context context = snackbar.getContext();
					Intrinsics.checkExpressionValueIsNotNull(context, "context");
					companion.start(context);
				}

				// Adapts the generic Function1 call to onSignInClicked. Returning Unit.INSTANCE
				// satisfies ClickListenerAdapter's not-null check.
				public Object invoke(Object arg) {
					onSignInClicked((View) arg);
					return Unit.INSTANCE;
				}
			});

		// show is called only after the action is attached.
		snackbar.show();
	}
}
