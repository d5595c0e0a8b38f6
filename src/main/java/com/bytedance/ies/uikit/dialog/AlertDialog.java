/*
 * Builds the app's alert dialog in a given theme. The Builder stores each part set through its
 * chained setters, and create() copies only the parts that were set onto a new platform dialog.
 * Setters can be called in any order, and a later call overwrites an earlier one. Nothing reaches
 * a dialog until create() or show() runs, and each create() makes a new dialog, so one Builder can
 * make several.
 */
package com.bytedance.ies.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert dialog: a title, a message or a view, and up to three buttons, in the theme
 * that its Builder is given (ThemeConfig gives the day or night theme).
 */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * Protected, so code outside the package and subclasses makes dialogs through the Builder; the
     * theme id goes straight to the platform dialog.
     */
    protected AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Collects the dialog's parts and makes the dialog from them. */
    public static class Builder {
        private final Context context;
        private final int theme;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence neutralText;
        private DialogInterface.OnClickListener neutralListener;
        /**
         * Cancelable by default; this one flag drives both back-key cancelling and cancelling on a
         * touch outside (see create).
         */
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Context getContext() {
            return context;
        }

        /**
         * The resource-id overloads resolve the text at once through the builder's context and
         * forward to the CharSequence setter, so an unknown id fails here rather than at create.
         */
        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        /**
         * The listener may be null; the button is still added as long as its text is non-null.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(context.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /** Makes the dialog; a button is shown only when its text was given. */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, theme);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // A view and a message may both be set, and each is applied independently.
            if (view != null) {
                dialog.setView(view);
            }
            // The text decides whether a button exists: a listener set with null text is dropped.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (neutralText != null) {
                dialog.setButton(BUTTON_NEUTRAL, neutralText, neutralListener);
            }
            // Both calls use the same flag, so a non-cancelable dialog also ignores outside
            // touches and a cancelable one always closes on them.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setOnCancelListener(cancelListener);
            return dialog;
        }

        /**
         * Runs create() and then shows the dialog; the returned dialog is already on screen and
         * can be kept for later dismissal.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
