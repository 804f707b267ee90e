package com.ixrenia.bodrecognition.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class ConfirmDialog extends AlertDialog {

    public interface ConfirmDialogListener {
        void onCancel();

        void onConfirm();
    }

    public ConfirmDialog(Context context, String title, String message, String cancelText, String confirmText, ConfirmDialogListener listener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_NEGATIVE, cancelText, (dialog, which) -> listener.onCancel());
        setButton(BUTTON_POSITIVE, confirmText, (dialog, which) -> listener.onConfirm());
    }

}
