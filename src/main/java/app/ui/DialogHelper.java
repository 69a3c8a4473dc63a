/*
 * Builds and shows a non-cancelable alert dialog from a custom layout whose texts and buttons come
 * from a DialogBuilder's public fields. The builder's flags choose between a cancel-and-confirm
 * pair and a single confirm button, and decide whether a click also dismisses the dialog. Each
 * click first calls the builder's listener, then dismisses when the matching flag is true.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import callback.DialogListener;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.ViewIds;

public abstract class DialogHelper {
    /**
     * The listener is called before any dismiss and without a null check, so a click with no
     * listener set throws.
     */
    private static void onPositiveClick(DialogBuilder builder, Dialog dialog, View v) {
        builder.listener.onPositive();
        if (builder.dismissOnPositive) dialog.dismiss();
    }

    private static void onNegativeClick(DialogBuilder builder, Dialog dialog, View v) {
        builder.listener.onNegative();
        if (builder.dismissOnNegative) dialog.dismiss();
    }

    public static void show(DialogBuilder b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(b.context);
        // Back presses and outside touches never close the dialog, so if both dismiss flags are
        // false these click handlers never close it either.
        builder.setCancelable(false);

        View view = LayoutInflater.from(b.context).inflate(LayoutIds.dialogLayout, null);
        TextView title = view.findViewById(ViewIds.title);
        TextView dialogMessage = view.findViewById(ViewIds.message);
        Button confirmButton = view.findViewById(ViewIds.confirmButton);
        Button confirmAloneButton = view.findViewById(ViewIds.confirmAloneButton);
        Button cancelButton = view.findViewById(ViewIds.cancelButton);
        title.setText(b.title);
        dialogMessage.setText(b.message);

        // hideNegative shows only the stand-alone confirm button; otherwise the cancel and confirm
        // pair is shown and the stand-alone button is hidden.
        if(b.hideNegative){
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            confirmAloneButton.setVisibility(View.VISIBLE);
        }else{
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmAloneButton.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and empty text alike and falls back to the string
        // resources. The positive text fills both confirm buttons.
        if (TextUtils.isEmpty(b.negativeText)) {
            cancelButton.setText(StringIds.cancel);
        } else {
            cancelButton.setText(b.negativeText);
        }

        if (TextUtils.isEmpty(b.positiveText)) {
            confirmButton.setText(StringIds.confirm);
            confirmAloneButton.setText(StringIds.confirm);
        } else {
            confirmButton.setText(b.positiveText);
            confirmAloneButton.setText(b.positiveText);
        }

        Dialog dialog = builder.create();
        dialog.show();
        // The inflated view is installed on the window only after show(), replacing the dialog's
        // default content.
        dialog.getWindow().setContentView(view);

        // Both confirm buttons share onPositiveClick, so whichever one is visible behaves the
        // same.
        confirmButton.setOnClickListener(v -> onPositiveClick(b, dialog, v));
        cancelButton.setOnClickListener(v -> onNegativeClick(b, dialog, v));
        confirmAloneButton.setOnClickListener(v -> onPositiveClick(b, dialog, v));
    }

    /**
     * Mutable option holder whose setters return this for chaining. The context must be set before
     * show, because AlertDialog.Builder and LayoutInflater both use it. The defaults give two
     * buttons that each dismiss the dialog.
     */
    public static class DialogBuilder {
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public Context context;
        public DialogListener listener;
        public boolean hideNegative = false;
        public boolean dismissOnPositive = true;
        public boolean dismissOnNegative = true;
        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DialogBuilder setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The Boolean argument is unboxed on assignment, so passing null throws
         * NullPointerException; the same holds for both dismiss setters.
         */
        public DialogBuilder setHideNegative(Boolean hide) {
            this.hideNegative = hide;
            return this;
        }

        public DialogBuilder setDismissOnPositive(Boolean dismiss) {
            this.dismissOnPositive = dismiss;
            return this;
        }

        public DialogBuilder setDismissOnNegative(Boolean dismiss) {
            this.dismissOnNegative = dismiss;
            return this;
        }

    }
}
