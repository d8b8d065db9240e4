package com.dorvevia.saposhipper.util;

import android.content.Context;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.ResponseBody;

/**
 * Success and error alerts shown with SweetAlertDialog.
 */
public class DialogUtils {

    public static void showDialogSuc(Context context, String title, String content) {
        show(context, SweetAlertDialog.SUCCESS_TYPE, title, content);
    }

    public static void showDialogErr(Context context, String title, String content) {
        show(context, SweetAlertDialog.ERROR_TYPE, title, content);
    }

    /**
     * Shows the message the server put in data_error.errors and returns true. Returns false, showing
     * nothing, when the body is missing or holds no such message.
     */
    public static boolean showDialogError(Context context, ResponseBody errorBody) {
        if (errorBody == null) {
            return false;
        }
        String message;
        try {
            message = Utils.getErrorMessagefromServer(errorBody.string());
        } catch (Exception e) {
            return false;
        }
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        showDialogErr(context, "Lỗi", message);
        return true;
    }

    private static void show(Context context, int type, String title, String content) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, type);
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (content != null) {
            dialog.setContentText(content);
        }
        dialog.show();
    }
}
