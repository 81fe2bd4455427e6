/*
 * Shows short toasts through the application context, so they still work after the calling
 * activity has finished.
 */
package com.jalvidor.lib.util;

import android.widget.Toast;

import com.jalvidor.lib.base.BaseApplication;

public class ToastUtil {

    public static void showToastShort(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
