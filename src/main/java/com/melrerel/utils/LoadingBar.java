/*
 * Wraps one ProgressDialog that cannot be cancelled and is built once in the constructor. show
 * sets the message and displays it, and dismiss hides it only while it is showing.
 */
package com.melrerel.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingBar {

    ProgressDialog progDialog;
    Context context;
    public LoadingBar(Context context) {
        this.context = context;
        progDialog = new ProgressDialog(context);
        progDialog.setCancelable(false);
    }

    public void show(String msg) {
        if (progDialog != null) {
            progDialog.setMessage(msg);
            progDialog.show();
        }
    }

    public void dismiss() {
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }
    }



}
