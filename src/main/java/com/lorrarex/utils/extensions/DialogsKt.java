/*
 * Helpers around MaterialAlertDialogBuilder and ProgressDialog. showDialog creates a builder and
 * lets the caller's builder function add buttons through positiveButton and negativeButton. It
 * then applies title, message and cancelable and shows the dialog. The $default variants read bits
 * of mask to decide which arguments fall back to defaults: okay or cancel text, a no-op handler,
 * false or null.
 */
package com.lorrarex.utils.extensions;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.lorrarex.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DialogsKt {

    public static void showDialog$default(Context context, String title, String message, boolean cancelable,
            Function1 builder, int mask, Object marker) {
        // When bit 4 is set, cancelable counts as omitted and the dialog defaults to not
        // cancelable.
        showDialog(context, title, message, (mask & 4) != 0 ? false : cancelable, builder);
    }

    public static final void showDialog(Context context, String title, String message, boolean cancelable,
            Function1<? super MaterialAlertDialogBuilder, ? extends Object> builder) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        // The builder runs first, so the title, message and cancelable set next override any it
        // set.
        builder.invoke(dialogBuilder);
        dialogBuilder.setTitle(title).setMessage(message).setCancelable(cancelable).show();
    }

    public static void positiveButton$default(MaterialAlertDialogBuilder dialogBuilder, String text, Function0<Unit> handleClick,
            int mask, Object marker) {
        // Bit 1 selects the localized okay text and bit 2 selects the no-op handler.
        if ((mask & 1) != 0) {
            text = dialogBuilder.getContext().getString(R.string.okay);
        }
        positiveButton(dialogBuilder, text, (mask & 2) != 0 ? OkayNoOp.INSTANCE : handleClick);
    }

    public static final void positiveButton(MaterialAlertDialogBuilder dialogBuilder, String text, Function0<Unit> handleClick) {
        dialogBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the handler runs.
                dialog.dismiss();
                handleClick.invoke();
            }
        });
    }

    public static void negativeButton$default(MaterialAlertDialogBuilder dialogBuilder, String text, Function0<Unit> handleClick,
            int mask, Object marker) {
        if ((mask & 1) != 0) {
            text = dialogBuilder.getContext().getString(R.string.cancel);
        }
        negativeButton(dialogBuilder, text, (mask & 2) != 0 ? CancelNoOp.INSTANCE : handleClick);
    }

    public static final void negativeButton(MaterialAlertDialogBuilder dialogBuilder, String text, Function0<Unit> handleClick) {
        dialogBuilder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handleClick.invoke();
            }
        });
    }

    public static ProgressDialog progressDialogNew$default(Context context, boolean indeterminate, CharSequence message,
            CharSequence title, Function1 configure, int mask, Object marker) {
        // Only message (bit 2), title (bit 4) and configure (bit 8) have defaults, all null;
        // indeterminate is always passed through.
        return progressDialogNew(context, indeterminate, (mask & 2) != 0 ? null : message,
                (mask & 4) != 0 ? null : title, (mask & 8) != 0 ? null : configure);
    }

    // Progress Dialog
    @SuppressWarnings("deprecation")
    public static final ProgressDialog progressDialogNew(Context context, boolean indeterminate, CharSequence message,
            CharSequence title, Function1<? super ProgressDialog, Unit> configure) {
        ProgressDialog dialog = new ProgressDialog(context, R.style.AlertDialogTheme);
        dialog.setIndeterminate(indeterminate);
        if (!indeterminate) {
            // A determinate dialog uses the horizontal bar so progress values can be shown.
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        if (configure != null) {
            // configure runs after message and title, so it can override them.
            configure.invoke(dialog);
        }
        // The dialog is already showing when it is returned, and the caller must dismiss it.
        dialog.show();
        return dialog;
    }
}
