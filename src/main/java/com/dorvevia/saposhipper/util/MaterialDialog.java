/*
 * Wraps an untitled Dialog built from layout_material_dialog and keeps references to its four
 * views. Each setter changes one view or a dialog setting and returns this so calls can chain,
 * with show() called last. Title and message hide themselves when given null. A later button
 * setter replaces the earlier text and listener. Clicking a button never closes the dialog by
 * itself, so a listener that should close it must call dismiss().
 */
package com.dorvevia.saposhipper.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorvevia.saposhipper.R;

/**
 * A small alert with a title, a message and up to two buttons, set up with chained setters.
 * A button is shown only once its setter has been called; its listener decides whether to dismiss.
 */
public class MaterialDialog {

    private final Dialog mDialog;
    private final TextView mTitle, mMessage;
    private final Button mPositive, mNegative;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        // This must come before setContentView, because requestWindowFeature throws once content
        // has been set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_material_dialog);
        mTitle = mDialog.findViewById(R.id.material_dialog_title);
        mMessage = mDialog.findViewById(R.id.material_dialog_message);
        mPositive = mDialog.findViewById(R.id.material_dialog_positive);
        mNegative = mDialog.findViewById(R.id.material_dialog_negative);
    }

    public MaterialDialog setTitle(String title) {
        mTitle.setText(title);
        // Only null hides the view; an empty string leaves it visible but blank.
        mTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositive.setText(text);
        // The listener receives the button view, not the dialog, so closing needs a reference to
        // this wrapper.
        mPositive.setOnClickListener(listener);
        mPositive.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegative.setText(text);
        mNegative.setOnClickListener(listener);
        mNegative.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // This fires on every dismissal: from dismiss(), the back key, or an outside touch when
        // that is enabled.
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
