/*
 * Lets a Kotlin one-argument function act as a View click listener by passing the clicked view to
 * it.
 */
package com.lorrarex.utils.extensions;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ClickListenerAdapter implements View.OnClickListener {
	private final Function1 listener;

	ClickListenerAdapter(Function1 listener) {
		this.listener = listener;
	}

	public final void onClick(View view) {
		// The listener's return value is only checked for null, so a function that returns null
		// throws IllegalStateException on click.
		Intrinsics.checkExpressionValueIsNotNull(this.listener.invoke(view), "invoke(...)");
	}
}
